// Stand-in for the host: refinement of the surface mesh on curved faces.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class SurfaceCurvature extends ClientServerObject
{
  public SurfaceCurvature(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The number of points around a circle, a named child made on first use. */
  public SurfaceCurvatureNumPts getSurfaceCurvatureNumPts()
  {
    return part(SurfaceCurvatureNumPts.class, "SurfaceCurvatureNumPts");
  }

  public void setNumPointsAroundCircle(double value)
  {
    getSurfaceCurvatureNumPts().setNumPointsAroundCircle(value);
  }
}
