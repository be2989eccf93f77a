// Stand-in for the host: how the fan curve of a fan interface is given.
package star.flow;

import star.base.neo.ClientServerObjectKey;

public class InterfaceFanCurveSpecification extends FanCurveSpecification
{
  public InterfaceFanCurveSpecification(ClientServerObjectKey key)
  {
    super(key);
  }
}
