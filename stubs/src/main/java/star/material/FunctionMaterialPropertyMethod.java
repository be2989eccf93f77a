// Stand-in for the host: a material property given by a field function.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.common.FieldFunction;

public class FunctionMaterialPropertyMethod extends MaterialPropertyMethod
{
  public FunctionMaterialPropertyMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  public FieldFunction getFieldFunction()
  {
    return (FieldFunction) getProperty("FieldFunction");
  }

  public void setFieldFunction(FieldFunction function)
  {
    set("FieldFunction", function);
  }
}
