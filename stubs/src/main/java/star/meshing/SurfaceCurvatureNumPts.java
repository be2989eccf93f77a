// Stand-in for the host: the number of mesh points around a circle, for curvature refinement.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class SurfaceCurvatureNumPts extends ClientServerObject
{
  public SurfaceCurvatureNumPts(ClientServerObjectKey key)
  {
    super(key);
  }

  public double getNumPointsAroundCircle()
  {
    return getDouble("NumPointsAroundCircle");
  }

  public void setNumPointsAroundCircle(double value)
  {
    set("NumPointsAroundCircle", value);
  }
}
