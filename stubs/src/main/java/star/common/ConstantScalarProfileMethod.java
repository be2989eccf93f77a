// Stand-in for the host: a profile method that gives one constant scalar.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class ConstantScalarProfileMethod extends ProfileMethod
{
  public ConstantScalarProfileMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The child "Quantity". */
  public ScalarPhysicalQuantity getQuantity()
  {
    return (ScalarPhysicalQuantity) getClientServerObject("Quantity");
  }
}
