// Stand-in for the host: the description source of the current mesh.
package star.meshing;

import star.base.neo.ClientServerObjectKey;

public class CurrentDescriptionSource extends MeshPartDescriptionSource
{
  public CurrentDescriptionSource(ClientServerObjectKey key)
  {
    super(key);
  }
}
