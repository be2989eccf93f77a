// Stand-in for the host: a list of values of a quantity, in one units.
package star.common;

import star.base.neo.DoubleVector;

public class ArrayPhysicalQuantityInput
{
  private final DoubleVector _array;
  private final Units _units;

  public ArrayPhysicalQuantityInput(DoubleVector array, Units units)
  {
    _array = array;
    _units = units;
  }

  public DoubleVector getArray()
  {
    return _array;
  }

  public Units getUnits()
  {
    return _units;
  }

  public int getSize()
  {
    return _array.size();
  }

  @Override
  public String toString()
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < _array.size(); i++)
    {
      s.append(i == 0 ? "" : ", ").append(_array.get(i));
    }
    // With null units only the values are given, e.g. "1.0, 2.0".
    return _units == null ? s.toString() : s + " " + _units;
  }
}
