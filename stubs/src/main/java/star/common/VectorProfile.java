// Stand-in for the host: the profile of a vector value, given in a coordinate system.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class VectorProfile extends Profile
{
  public VectorProfile(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Property CoordinateSystem. */
  public CoordinateSystem getCoordinateSystem()
  {
    return (CoordinateSystem) getProperty("CoordinateSystem");
  }
}
