// Stand-in for the host: refinement of the surface mesh in narrow gaps.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class SurfaceProximity extends ClientServerObject
{
  public SurfaceProximity(ClientServerObjectKey key)
  {
    super(key);
  }

  public double getNumPointsInGap()
  {
    return getDouble("NumPointsInGap");
  }

  public void setNumPointsInGap(double value)
  {
    set("NumPointsInGap", value);
  }
}
