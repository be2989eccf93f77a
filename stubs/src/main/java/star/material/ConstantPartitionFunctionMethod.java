// Stand-in for the host: a partition function given as constant values.
package star.material;

import star.base.neo.ClientServerObjectKey;
import star.common.ArrayPhysicalQuantityInput;

public class ConstantPartitionFunctionMethod extends MaterialPropertyMethod
{
  public ConstantPartitionFunctionMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  public ArrayPhysicalQuantityInput getTemperaturesInput()
  {
    return (ArrayPhysicalQuantityInput) getProperty("TemperaturesInput");
  }
}
