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

  public ScalarPhysicalQuantity getValue()
  {
    ClientServerObject o = getClientServerObject("Value");
    if (o == null)
    {
      o = getObjectRegistry().create(ScalarPhysicalQuantity.class, "Value", this);
    }
    return (ScalarPhysicalQuantity) o;
  }

  public void setValue(double value, Units units)
  {
    getValue().setValueAndUnits(value, units);
  }
}
