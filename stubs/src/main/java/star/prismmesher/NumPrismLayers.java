// Stand-in for the host: the number of prism layers.
package star.prismmesher;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class NumPrismLayers extends ClientServerObject
{
  public NumPrismLayers(ClientServerObjectKey key)
  {
    super(key);
  }

  public int getNumLayers()
  {
    return getInt("NumLayers");
  }

  public void setNumLayers(int value)
  {
    set("NumLayers", value);
  }
}
