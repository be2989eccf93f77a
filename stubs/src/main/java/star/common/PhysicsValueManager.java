// Stand-in for the host: the physical values of a boundary, an interface or a region.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class PhysicsValueManager extends ClientServerObjectManager<ClientServerObject>
{
  public PhysicsValueManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
