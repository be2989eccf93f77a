// Stand-in for the host: refinement of the surface mesh near close edges.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class EdgeProximity extends ClientServerObject
{
  public EdgeProximity(ClientServerObjectKey key)
  {
    super(key);
  }

  public double getNumDivisions()
  {
    return getDouble("NumDivisions");
  }

  public void setNumDivisions(double value)
  {
    set("NumDivisions", value);
  }
}
