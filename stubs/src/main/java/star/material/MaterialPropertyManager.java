// Stand-in for the host: the material properties of a material.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class MaterialPropertyManager extends ClientServerObjectManager<MaterialProperty>
{
  public MaterialPropertyManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The material whose properties these are. */
  public MaterialPropertiesHolder getHolder()
  {
    return (MaterialPropertiesHolder) getParent();
  }
}
