// Stand-in for the host: the one iso value of an iso part.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.BoundedScalarInput;

/** Kept as properties: Input (the value, with its bounds and units). */
public class SingleIsoValue extends ClientServerObject
{
  public SingleIsoValue(ClientServerObjectKey key)
  {
    super(key);
  }

  public BoundedScalarInput getInput()
  {
    return (BoundedScalarInput) getProperty("Input");
  }

  public double getValue()
  {
    return getInput().getValue();
  }
}
