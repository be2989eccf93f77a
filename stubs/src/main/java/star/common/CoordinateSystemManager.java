// Stand-in for the host: the simulation's coordinate systems, rooted in the lab system.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class CoordinateSystemManager extends ClientServerObject
{
  public CoordinateSystemManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The child "Laboratory", made on first use as the server always has one. */
  public CoordinateSystem getLabCoordinateSystem()
  {
    CoordinateSystem lab = (CoordinateSystem) getClientServerObject("Laboratory");
    return lab != null ? lab : getObjectRegistry().create(CoordinateSystem.class, "Laboratory", this);
  }
}
