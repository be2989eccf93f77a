// Stand-in for the host: a profile method that gives one constant vector.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class ConstantVectorProfileMethod extends ProfileMethod
{
  public ConstantVectorProfileMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The child "Quantity". */
  public VectorPhysicalQuantity getQuantity()
  {
    return (VectorPhysicalQuantity) getClientServerObject("Quantity");
  }
}
