// Stand-in for the host: a scalar quantity of a CAD model (a value with units, or an expression).
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;

/**
 * A physical quantity that a CAD feature or dimension owns. Its value, units and definition are
 * those of the physical quantity; the CAD model's own view of it is the internal value, in SI
 * units.
 */
public class CadModelScalarQuantity extends ScalarPhysicalQuantity
{
  public CadModelScalarQuantity(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The value in the quantity's own units. */
  public double getValue()
  {
    return getRawValue();
  }

  /** The value in SI units. */
  public double getInternalValue()
  {
    return getSIValue();
  }

  /** Sets the value from one in SI units, shown in the quantity's own units. */
  public void setInternalValue(double value)
  {
    Units units = getUnits();
    setValue(units == null ? value : units.convertOutput(value));
  }

  /** Whether the quantity is defined by an expression rather than a plain number. */
  public boolean getIsExpression()
  {
    return getInput().getIsExpression();
  }
}
