// Stand-in for the host: the simulation's interfaces between boundaries.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class InterfaceManager extends ClientServerObjectManager<Interface>
{
  public InterfaceManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
