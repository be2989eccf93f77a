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
    ClientServerObject o = getClientServerObject("FanCurveTypeOption");
    if (o == null)
    {
      o = getObjectRegistry().create(FanCurveTypeOption.class, "FanCurveTypeOption", this);
    }
    return (FanCurveTypeOption) o;
  }
}
