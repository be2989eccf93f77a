// Stand-in for the host: a material property given as a constant.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;

public class ConstantMaterialPropertyMethod extends MaterialPropertyMethod
{
  public ConstantMaterialPropertyMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  public ScalarPhysicalQuantity getQuantity()
  {
    return (ScalarPhysicalQuantity) getClientServerObject("Quantity");
  }
}
