// Stand-in for the host: the boundaries of a region.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class BoundaryManager extends ClientServerObjectManager<Boundary>
{
  public BoundaryManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
