// Stand-in for the host: a derived part made of one point.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.common.Part;

public class PointPart extends Part
{
  public PointPart(ClientServerObjectKey key)
  {
    super(key);
  }
}
