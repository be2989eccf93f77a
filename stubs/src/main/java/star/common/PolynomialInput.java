// Stand-in for the host: a piecewise polynomial y(x).
package star.common;

import star.base.neo.DoubleVector;
import star.base.neo.IntVector;

/**
 * Interval i runs from intervalRanges[i] to intervalRanges[i + 1] and has
 * numberOfCoefficients[i] coefficients, taken in order from coefficients; term j of an interval is
 * c_j * x^e_j, with e_j = j, or with e_j from exponents (in the same order as the coefficients)
 * when useRealExponents. x is in the input units, y in the output units.
 */
public class PolynomialInput implements PlotObject
{
  private static final int SAMPLES = 50;

  private IntVector _numberOfCoefficients = new IntVector();
  private DoubleVector _intervalRanges = new DoubleVector();
  private DoubleVector _coefficients = new DoubleVector();
  private DoubleVector _exponents = new DoubleVector();
  private boolean _useRealExponents;
  private Units _inputUnits;
  private Units _outputUnits;

  public PolynomialInput(IntVector numberOfCoefficients, DoubleVector intervalRanges, DoubleVector coefficients,
    DoubleVector exponents, boolean useRealExponents, Units inputUnits, Units outputUnits)
  {
    setInputData(numberOfCoefficients, intervalRanges, coefficients, exponents, useRealExponents, inputUnits,
      outputUnits);
  }

  public PolynomialInput(PolynomialInput other)
  {
    this(new IntVector(other._numberOfCoefficients), new DoubleVector(other._intervalRanges),
      new DoubleVector(other._coefficients), new DoubleVector(other._exponents), other._useRealExponents,
      other._inputUnits, other._outputUnits);
  }

  public void setInputData(IntVector numberOfCoefficients, DoubleVector intervalRanges, DoubleVector coefficients,
    DoubleVector exponents, boolean useRealExponents, Units inputUnits, Units outputUnits)
  {
    _numberOfCoefficients = numberOfCoefficients;
    _intervalRanges = intervalRanges;
    _coefficients = coefficients;
    _exponents = exponents;
    _useRealExponents = useRealExponents;
    _inputUnits = inputUnits;
    _outputUnits = outputUnits;
  }

  public int getNumberOfIntervals()
  {
    return _numberOfCoefficients.size();
  }

  public IntVector getNumberOfCoefficients()
  {
    return _numberOfCoefficients;
  }

  public DoubleVector getIntervalRanges()
  {
    return _intervalRanges;
  }

  public DoubleVector getCoefficients()
  {
    return _coefficients;
  }

  public DoubleVector getExponents()
  {
    return _exponents;
  }

  public boolean getUseRealExponents()
  {
    return _useRealExponents;
  }

  public Units getInputUnits()
  {
    return _inputUnits;
  }

  public Units getOutputUnits()
  {
    return _outputUnits;
  }

  /** y at x in interval i; first is the index of that interval's first coefficient. */
  private double evaluate(int first, int count, double x)
  {
    double y = 0.0;
    for (int j = 0; j < count && first + j < _coefficients.size(); j++)
    {
      double e = _useRealExponents && first + j < _exponents.size() ? _exponents.get(first + j) : j;
      y += _coefficients.get(first + j) * Math.pow(x, e);
    }
    return y;
  }

  /** x sampled evenly over each interval. */
  public DoubleVector getXData()
  {
    DoubleVector x = new DoubleVector();
    for (int i = 0; i < getNumberOfIntervals() && i + 1 < _intervalRanges.size(); i++)
    {
      double a = _intervalRanges.get(i);
      double b = _intervalRanges.get(i + 1);
      for (int k = 0; k <= SAMPLES; k++)
      {
        x.add(a + (b - a) * k / SAMPLES);
      }
    }
    return x;
  }

  /** y at each x of getXData. */
  public DoubleVector getYData()
  {
    DoubleVector y = new DoubleVector();
    int first = 0;
    for (int i = 0; i < getNumberOfIntervals() && i + 1 < _intervalRanges.size(); i++)
    {
      int count = _numberOfCoefficients.get(i);
      double a = _intervalRanges.get(i);
      double b = _intervalRanges.get(i + 1);
      for (int k = 0; k <= SAMPLES; k++)
      {
        y.add(evaluate(first, count, a + (b - a) * k / SAMPLES));
      }
      first += count;
    }
    return y;
  }

  /** The smallest and largest y. */
  public DoubleVector getRange()
  {
    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    for (double v : getYData())
    {
      min = Math.min(min, v);
      max = Math.max(max, v);
    }
    return new DoubleVector(new double[] {min, max});
  }

  public String getXAxisName()
  {
    return _inputUnits == null ? "x" : "x (" + _inputUnits + ")";
  }

  public String getYAxisName()
  {
    return _outputUnits == null ? "y" : "y (" + _outputUnits + ")";
  }

  /** Equal when the pieces, the coefficients, the exponents and the units are. */
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof PolynomialInput))
    {
      return false;
    }
    PolynomialInput p = (PolynomialInput) o;
    return _numberOfCoefficients.equals(p._numberOfCoefficients) && _intervalRanges.equals(p._intervalRanges)
      && _coefficients.equals(p._coefficients) && _exponents.equals(p._exponents)
      && _useRealExponents == p._useRealExponents && _inputUnits == p._inputUnits && _outputUnits == p._outputUnits;
  }

  @Override
  public int hashCode()
  {
    return _coefficients.hashCode();
  }

  /** Each interval as "[a, b]: c0 + c1*x^1 + ...", separated by "; ". */
  @Override
  public String toString()
  {
    StringBuilder s = new StringBuilder();
    int first = 0;
    for (int i = 0; i < getNumberOfIntervals(); i++)
    {
      int count = _numberOfCoefficients.get(i);
      if (i > 0)
      {
        s.append("; ");
      }
      if (i + 1 < _intervalRanges.size())
      {
        s.append('[').append(_intervalRanges.get(i)).append(", ").append(_intervalRanges.get(i + 1)).append("]: ");
      }
      for (int j = 0; j < count && first + j < _coefficients.size(); j++)
      {
        double e = _useRealExponents && first + j < _exponents.size() ? _exponents.get(first + j) : j;
        s.append(j == 0 ? "" : " + ").append(_coefficients.get(first + j));
        if (e != 0.0)
        {
          s.append("*x^").append(e);
        }
      }
      first += count;
    }
    return s.toString();
  }
}
