// Stand-in for the host: a profile: how a physical value is given, by its active method.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class Profile extends ClientServerObject
{
  public Profile(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The active method: property Method when set, else the first method among the children. */
  public ProfileMethod getMethod()
  {
    Object m = getProperty("Method");
    if (m instanceof ProfileMethod)
    {
      return (ProfileMethod) m;
    }
    return getMethod(ProfileMethod.class);
  }

  /** The method of that kind among the children, or null. */
  @SuppressWarnings("unchecked")
  public <T extends ProfileMethod> T getMethod(Class<T> type)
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
