// Stand-in for the host: a fan curve given as a polynomial, a physics value.
package star.flow;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class FanCurvePolynomial extends ClientServerObject
{
  public FanCurvePolynomial(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The value that the model part holds, kept as the child "ModelPartValue". */
  public ClientServerObject getModelPartValue()
  {
    return getClientServerObject("ModelPartValue");
  }
}
