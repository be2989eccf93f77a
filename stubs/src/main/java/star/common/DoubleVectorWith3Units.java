// Stand-in for the host: a vector of three reals, each in its own units.
package star.common;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import star.base.neo.DoubleVector;
import star.base.neo.NeoProperty;

public class DoubleVectorWith3Units
{
  private final DoubleVector _rawValues;
  private final List<Units> _units;
  private final CoordinateSystem _coordinateSystem;

  public DoubleVectorWith3Units(DoubleVector rawValues, Vector<Units> units, CoordinateSystem coordinateSystem)
  {
    _rawValues = rawValues;
    _units = units;
    _coordinateSystem = coordinateSystem;
  }

  public DoubleVectorWith3Units(DoubleVector rawValues, Units[] units, CoordinateSystem coordinateSystem)
  {
    this(rawValues, new Vector<Units>(Arrays.asList(units)), coordinateSystem);
  }

  public DoubleVector getRawValues()
  {
    return _rawValues;
  }

  public Units getUnits(int i)
  {
    return _units.get(i);
  }

  /**
   * Writes this vector into args under name, as a NeoProperty with Values (the raw values), Units
   * (the three units) and CoordinateSystem.
   */
  public void get(String name, NeoProperty args)
  {
    NeoProperty p = new NeoProperty();
    p.put("Values", _rawValues);
    p.put("Units", new Vector<Units>(_units));
    p.put("CoordinateSystem", _coordinateSystem);
    args.put(name, p);
  }
}
