// Stand-in for the host: how the fan curve of a boundary is given.
package star.flow;

import star.base.neo.ClientServerObjectKey;

public class BoundaryFanCurveSpecification extends FanCurveSpecification
{
  public BoundaryFanCurveSpecification(ClientServerObjectKey key)
  {
    super(key);
  }
}
