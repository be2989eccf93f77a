// Stand-in for the host: the mesh size inside a volume control, relative or absolute.
package star.meshing;

import star.base.neo.ClientServerObjectKey;

public class VolumeControlSize extends RelativeOrAbsoluteSize
{
  public VolumeControlSize(ClientServerObjectKey key)
  {
    super(key);
  }
}
