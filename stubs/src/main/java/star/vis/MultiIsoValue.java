// Stand-in for the host: the list of iso values of an iso part.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ArrayPhysicalQuantityInput;

/** Kept as properties: QuantityInput (the values and their units). */
public class MultiIsoValue extends ClientServerObject
{
  public MultiIsoValue(ClientServerObjectKey key)
  {
    super(key);
  }

  public ArrayPhysicalQuantityInput getQuantityInput()
  {
    return (ArrayPhysicalQuantityInput) getProperty("QuantityInput");
  }
}
