// Stand-in for the host: a vector of reals given in one units.
package star.common;

import star.base.neo.DoubleVector;

public class DoubleVectorWithUnits
{
  private final DoubleVector _rawValues;
  private final Units _units;

  public DoubleVectorWithUnits(DoubleVector rawValues, Units units)
  {
    _rawValues = rawValues;
    _units = units;
  }

  public Units getUnits()
  {
    return _units;
  }

  public DoubleVector getSIValues()
  {
    DoubleVector si = new DoubleVector();
    for (double v : _rawValues)
    {
      // With null units the raw values pass unchanged as SI.
      si.add(_units == null ? v : _units.convertInput(v));
    }
    return si;
  }

  @Override
  public String toString()
  {
    return _units == null ? _rawValues.toString() : _rawValues + " " + _units;
  }
}
