// Stand-in for the host: a custom mesh control on a volume.
package star.meshing;

import star.base.neo.ClientServerObjectKey;

public class VolumeCustomMeshControl extends CustomMeshControl
{
  public VolumeCustomMeshControl(ClientServerObjectKey key)
  {
    super(key);
  }
}
