// Stand-in for the host: the smallest size of the surface mesh, relative or absolute.
package star.meshing;

import star.base.neo.ClientServerObjectKey;

public class PartsMinimumSurfaceSize extends RelativeOrAbsoluteSize
{
  public PartsMinimumSurfaceSize(ClientServerObjectKey key)
  {
    super(key);
  }
}
