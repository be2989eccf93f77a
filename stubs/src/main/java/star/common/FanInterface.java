// Stand-in for the host: the interface type of a fan between two regions.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class FanInterface extends InterfaceType
{
  public FanInterface(ClientServerObjectKey key)
  {
    super(key);
  }
}
