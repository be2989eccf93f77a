// Stand-in for the host: a derived part made of points along a line.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.common.Part;

/** Kept as properties: Resolution (the number of points). */
public class LinePart extends Part
{
  public LinePart(ClientServerObjectKey key)
  {
    super(key);
  }

  public int getResolution()
  {
    return getInt("Resolution");
  }
}
