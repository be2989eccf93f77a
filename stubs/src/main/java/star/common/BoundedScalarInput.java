// Stand-in for the host: a scalar value with units that must lie in a range.
package star.common;

import star.base.neo.ScalarRange;

public class BoundedScalarInput
{
  private double _value;
  private Units _units;
  private final ScalarRange _range;

  public BoundedScalarInput(double value, Units units, ScalarRange range)
  {
    _value = value;
    _units = units;
    _range = range;
  }

  /** A copy, with a range of its own. */
  public BoundedScalarInput(BoundedScalarInput other)
  {
    this(other._value, other._units, new ScalarRange(other._range));
  }

  public double getValue()
  {
    return _value;
  }

  public void setValue(double value)
  {
    _value = value;
  }

  public Units getUnits()
  {
    return _units;
  }

  public void setUnits(Units units)
  {
    _units = units;
  }

  /** The range itself, so that setting it changes this input's range. */
  public ScalarRange getRange()
  {
    return _range;
  }

  @Override
  public String toString()
  {
    return _units == null ? Double.toString(_value) : _value + " " + _units;
  }
}
