// Stand-in for the host: the base size of a mesh operation, that relative sizes refer to.
package star.meshing;

import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;

public class BaseSize extends ScalarPhysicalQuantity
{
  public BaseSize(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The value in the size's units. */
  public double getValue()
  {
    return getRawValue();
  }

  /** The value in the size's units; for an expression, the value the server last gave. */
  public double evaluate()
  {
    return getRawValue();
  }

  /** Takes the input's units and definition. */
  public void setInput(ScalarPhysicalQuantityInput input)
  {
    setUnits(input.getUnits());
    setDefinition(input.getDefinition());
  }
}
