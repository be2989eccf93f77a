// Stand-in for the host: how a fan's curve is given (polynomial or table).
package star.flow;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class FanCurveSpecification extends ClientServerObject
{
  public FanCurveSpecification(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The option, a named child made on first use. */
  public FanCurveTypeOption getFanCurveTypeOption()
  {
    return part(FanCurveTypeOption.class, "FanCurveTypeOption");
  }
}
