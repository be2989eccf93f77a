// Stand-in for the host: a part of the geometry or of the post-processing (a derived part).
package star.common;

import star.base.neo.ClientServerObjectKey;

public class Part extends GeometryObject
{
  public Part(ClientServerObjectKey key)
  {
    super(key);
  }
}
