// Stand-in for the host: the polynomial of a fan curve (pressure rise against volume flow).
package star.flow;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.PolynomialInput;

public class FanCurvePolynomialLeaf extends ClientServerObject
{
  public FanCurvePolynomialLeaf(ClientServerObjectKey key)
  {
    super(key);
  }

  public PolynomialInput getPolynomialInput()
  {
    return (PolynomialInput) getProperty("PolynomialInput");
  }
}
