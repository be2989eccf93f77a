// Stand-in for the host: a custom mesh control on surfaces.
package star.meshing;

import star.base.neo.ClientServerObjectKey;

public class SurfaceCustomMeshControl extends CustomMeshControl
{
  public SurfaceCustomMeshControl(ClientServerObjectKey key)
  {
    super(key);
  }
}
