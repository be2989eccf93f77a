// Stand-in for the host: the conditions or values of a mesh operation or control, found by class.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class MeshSettingManager extends ClientServerObjectManager<ClientServerObject>
{
  public MeshSettingManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The child of that class, or null when there is none. */
  public <T> T has(Class<T> type)
  {
    for (Object o : getObjects())
    {
      if (type.isInstance(o))
      {
        return type.cast(o);
      }
    }
    return null;
  }

  /** The child of that class, made (named by the class's simple name) if there is none yet. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public <T> T get(Class<T> type)
  {
    T o = has(type);
    if (o == null)
    {
      o = (T) getObjectRegistry().create((Class) type, type.getSimpleName(), this);
    }
    return o;
  }
}
