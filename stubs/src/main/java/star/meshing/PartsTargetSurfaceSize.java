// Stand-in for the host: the target size of the surface mesh, relative or absolute.
package star.meshing;

import star.base.neo.ClientServerObjectKey;

public class PartsTargetSurfaceSize extends RelativeOrAbsoluteSize
{
  public PartsTargetSurfaceSize(ClientServerObjectKey key)
  {
    super(key);
  }
}
