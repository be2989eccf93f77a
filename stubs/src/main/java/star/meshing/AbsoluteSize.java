// Stand-in for the host: a size as a length.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;

public class AbsoluteSize extends ClientServerObject
{
  public AbsoluteSize(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The length, a named child made on first use in the base size's units. */
  public ScalarPhysicalQuantity getValue()
  {
    ClientServerObject o = getClientServerObject("Value");
    if (o == null)
    {
      ScalarPhysicalQuantity value = getObjectRegistry().create(ScalarPhysicalQuantity.class, "Value", this);
      BaseSize base = getParent() instanceof RelativeOrAbsoluteSize ? ((RelativeOrAbsoluteSize) getParent()).findBaseSize() : null;
      if (base != null)
      {
        value.setUnits(base.getUnits());
      }
      o = value;
    }
    return (ScalarPhysicalQuantity) o;
  }

  public void setValue(double value, Units units)
  {
    getValue().setValueAndUnits(value, units);
  }
}
