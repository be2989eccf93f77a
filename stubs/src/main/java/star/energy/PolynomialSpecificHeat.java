// Stand-in for the host: a specific heat given as a polynomial.
package star.energy;

import star.base.neo.ClientServerObjectKey;
import star.common.Polynomial;
import star.common.PolynomialInput;
import star.material.MaterialPropertyMethod;

public class PolynomialSpecificHeat extends MaterialPropertyMethod
{
  public PolynomialSpecificHeat(ClientServerObjectKey key)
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
