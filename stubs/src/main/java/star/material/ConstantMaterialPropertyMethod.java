// Stand-in for the host: a material property given as a constant.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBeanProperty;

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

  /** The method's one bean property: the input of its quantity, which an editor shows and edits. */
  @StarBeanProperty(display = "Value")
  public ScalarPhysicalQuantityInput getQuantityInput()
  {
    return getQuantity().getInput();
  }
}
