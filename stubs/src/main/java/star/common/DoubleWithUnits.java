// Stand-in for the host: a real value given in some units.
package star.common;

/** The raw value is in the units; the SI value is the raw value converted by the units. */
public class DoubleWithUnits
{
  private double _rawValue;
  private Units _units;

  public DoubleWithUnits(double rawValue, Units units)
  {
    _rawValue = rawValue;
    _units = units;
  }

  public DoubleWithUnits(DoubleWithUnits other)
  {
    this(other._rawValue, other._units);
  }

  public double getRawValue()
  {
    return _rawValue;
  }

  public Units getUnits()
  {
    return _units;
  }

  public double getSIValue()
  {
    return _units == null ? _rawValue : _units.convertInput(_rawValue);
  }

  public void setSIValue(double siValue)
  {
    _rawValue = _units == null ? siValue : _units.convertOutput(siValue);
  }

  /** New units; with keepValue the quantity stays the same (the raw value is converted). */
  public void setUnits(Units units, boolean keepValue)
  {
    double si = getSIValue();
    _units = units;
    if (keepValue)
    {
      setSIValue(si);
    }
  }

  @Override
  public String toString()
  {
    return _units == null ? Double.toString(_rawValue) : _rawValue + " " + _units;
  }
}
