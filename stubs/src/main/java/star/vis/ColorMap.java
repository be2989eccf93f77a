// Stand-in for the host: a colour map, the colours that values are drawn in.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class ColorMap extends NamedObject
{
  public ColorMap(ClientServerObjectKey key)
  {
    super(key);
  }
}
