// Stand-in for the host: a derived part cut by a plane.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.common.Part;

/** Kept as properties: Origin, Orientation (the plane's normal), in lab coordinates. */
public class PlaneSection extends Part
{
  public PlaneSection(ClientServerObjectKey key)
  {
    super(key);
  }

  public DoubleVector getOrigin()
  {
    return getDoubleVector("Origin");
  }

  public DoubleVector getOrientation()
  {
    return getDoubleVector("Orientation");
  }
}
