// Stand-in for the host: a group of custom mesh controls.
package star.meshing;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class CustomMeshControlGroup extends ClientServerObjectManager<CustomMeshControl>
{
  public CustomMeshControlGroup(ClientServerObjectKey key)
  {
    super(key);
  }
}
