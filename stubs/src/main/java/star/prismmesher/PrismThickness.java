// Stand-in for the host: the total thickness of the prism layers, relative or absolute.
package star.prismmesher;

import star.base.neo.ClientServerObjectKey;
import star.meshing.RelativeOrAbsoluteSize;

public class PrismThickness extends RelativeOrAbsoluteSize
{
  public PrismThickness(ClientServerObjectKey key)
  {
    super(key);
  }
}
