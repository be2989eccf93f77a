// Stand-in for the host: a part of the physics model: a region, a boundary or an interface.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class ModelPart extends NamedObject
{
  public ModelPart(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The child of that class (its values, its conditions, ...), or null. */
  @SuppressWarnings("unchecked")
  public <T> T has(Class<T> type)
  {
    for (Object o : getChildren())
    {
      if (type.isInstance(o))
      {
        return (T) o;
      }
    }
    return null;
  }
}
