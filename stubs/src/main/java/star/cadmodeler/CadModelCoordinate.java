// Stand-in for the host: a coordinate (a point or a direction) of a CAD model, with units per component.
package star.cadmodeler;

import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.common.Units;

/**
 * Three components, each in its own units: the property "Value" (a DoubleVector, in those units)
 * and the property "Units" (a list of three Units). The coordinate system they refer to is the
 * child "CoordinateSystem".
 */
public class CadModelCoordinate extends ClientServerObject
{
  public CadModelCoordinate(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The components in their own units. */
  public DoubleVector getValue()
  {
    return getDoubleVector("Value");
  }

  public Units getUnits(int i)
  {
    return (Units) ((List<?>) getProperty("Units")).get(i);
  }

  /** The components in SI units. */
  public DoubleVector getInternalVector()
  {
    DoubleVector value = getValue();
    DoubleVector si = new DoubleVector();
    for (int i = 0; i < value.size(); i++)
    {
      si.add(getUnits(i).convertInput(value.getComponent(i)));
    }
    return si;
  }

  /** Sets the components from SI values, each shown in its own units. */
  public void setInternalVector(DoubleVector si)
  {
    DoubleVector value = new DoubleVector();
    for (int i = 0; i < si.size(); i++)
    {
      value.add(getUnits(i).convertOutput(si.getComponent(i)));
    }
    set("Value", value);
  }
}
