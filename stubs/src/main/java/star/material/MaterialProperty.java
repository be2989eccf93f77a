// Stand-in for the host: a property of a material (density, conductivity, ...), given by one of its methods.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoException;
import star.locale.annotation.StarBeanProperty;

/**
 * Its methods are its children; the one in use is kept in the property "Method". Its bean
 * properties, in their order, are the manager it belongs to (hidden) and the method in use.
 */
public class MaterialProperty extends NamedObject
{
  public MaterialProperty(ClientServerObjectKey key)
  {
    super(key);
  }

  @StarBeanProperty(display = "Method")
  public MaterialPropertyMethod getMethod()
  {
    return (MaterialPropertyMethod) getProperty("Method");
  }

  /** Puts the property's method of that class in use. */
  public void setMethod(Class<? extends MaterialPropertyMethod> type)
  {
    for (Object o : getChildren())
    {
      if (type.isInstance(o))
      {
        set("Method", o);
        return;
      }
    }
    throw new NeoException("no " + type.getSimpleName() + " in " + getPresentationName());
  }

  @StarBeanProperty(display = "Material Properties", hidden = true)
  public MaterialPropertyManager getMaterialPropertyManager()
  {
    return (MaterialPropertyManager) getParent();
  }
}
