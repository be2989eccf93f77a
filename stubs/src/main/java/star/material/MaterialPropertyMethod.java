// Stand-in for the host: a way of giving a material property (constant, polynomial, ...).
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class MaterialPropertyMethod extends NamedObject
{
  public MaterialPropertyMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  public MaterialProperty getMaterialProperty()
  {
    return (MaterialProperty) getParent();
  }
}
