// Stand-in for the host: the meshers that an auto-mesh operation runs.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class MesherManager extends ClientServerObjectManager<ClientServerObject>
{
  public MesherManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The mesher of that class, or null when the operation does not run one. */
  public ClientServerObject hasMesher(Class<?> type)
  {
    for (Object o : getObjects())
    {
      if (type.isInstance(o))
      {
        return (ClientServerObject) o;
      }
    }
    return null;
  }
}
