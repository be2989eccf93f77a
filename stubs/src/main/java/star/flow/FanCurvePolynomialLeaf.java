// Stand-in for the host: the polynomial of a fan curve (pressure rise against volume flow).
package star.flow;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.PolynomialInput;
import star.locale.annotation.StarBeanProperty;

public class FanCurvePolynomialLeaf extends ClientServerObject
{
  public FanCurvePolynomialLeaf(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The leaf's one bean property, which an editor shows and edits. */
  @StarBeanProperty(display = "Polynomial")
  public PolynomialInput getPolynomialInput()
  {
    return (PolynomialInput) getProperty("PolynomialInput");
  }
}
