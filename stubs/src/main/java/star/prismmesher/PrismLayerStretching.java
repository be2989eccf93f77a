// Stand-in for the host: the growth ratio from one prism layer to the next.
package star.prismmesher;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class PrismLayerStretching extends ClientServerObject
{
  public PrismLayerStretching(ClientServerObjectKey key)
  {
    super(key);
  }

  public double getStretching()
  {
    return getDouble("Stretching");
  }

  public void setStretching(double value)
  {
    set("Stretching", value);
  }
}
