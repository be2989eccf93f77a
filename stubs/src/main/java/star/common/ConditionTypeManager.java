// Stand-in for the host: the condition types of the simulation, one object per kind.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ConditionTypeManager extends ClientServerObject
{
  public ConditionTypeManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The object of that kind, made (named by the class's simple name) on first use. */
  @SuppressWarnings("unchecked")
  public <T extends ConditionType> T get(Class<T> type)
  {
    for (Object o : getChildren())
    {
      if (type.isInstance(o))
      {
        return (T) o;
      }
    }
    return getObjectRegistry().create(type, type.getSimpleName(), this);
  }
}
