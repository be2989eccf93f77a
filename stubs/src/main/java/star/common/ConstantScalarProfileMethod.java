// Stand-in for the host: a profile method that gives one constant scalar.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBeanProperty;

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

  /** The method's one bean property: the input of its quantity, which an editor shows and edits. */
  @StarBeanProperty(display = "Value")
  public ScalarPhysicalQuantityInput getQuantityInput()
  {
    return getQuantity().getInput();
  }
}
