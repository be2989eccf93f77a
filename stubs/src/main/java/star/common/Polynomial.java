// Stand-in for the host: a piecewise polynomial property of a server object.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;

/** Its definition is kept as property Input (a PolynomialInput). */
public class Polynomial extends ClientServerObject
{
  public Polynomial(ClientServerObjectKey key)
  {
    super(key);
  }

  public PolynomialInput getInput()
  {
    return (PolynomialInput) getProperty("Input");
  }

  public void setInput(PolynomialInput input)
  {
    set("Input", input);
  }

  public int getNumberOfIntervals()
  {
    return getInput().getNumberOfIntervals();
  }

  public DoubleVector getIntervalRanges()
  {
    return getInput().getIntervalRanges();
  }

  public IntVector getNumberOfCoefficients()
  {
    return getInput().getNumberOfCoefficients();
  }

  public DoubleVector getCoefficients()
  {
    return getInput().getCoefficients();
  }

  public boolean getUseRealExponents()
  {
    return getInput().getUseRealExponents();
  }

  public DoubleVector getExponents()
  {
    return getInput().getExponents();
  }

  public Units getInputUnits()
  {
    return getInput().getInputUnits();
  }

  public Units getOutputUnits()
  {
    return getInput().getOutputUnits();
  }
}
