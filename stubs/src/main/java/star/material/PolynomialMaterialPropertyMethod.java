// Stand-in for the host: a material property given as a polynomial.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.common.Polynomial;
import star.common.PolynomialInput;

public class PolynomialMaterialPropertyMethod extends MaterialPropertyMethod
{
  public PolynomialMaterialPropertyMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  public Polynomial getPolynomial()
  {
    return (Polynomial) getClientServerObject("Polynomial");
  }

  public void setPolynomialInput(PolynomialInput input)
  {
    getPolynomial().setInput(input);
  }
}
