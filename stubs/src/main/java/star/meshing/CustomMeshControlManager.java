// Stand-in for the host: the custom mesh controls of an auto-mesh operation.
package star.meshing;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoProperty;

public class CustomMeshControlManager extends ClientServerObjectManager<CustomMeshControl>
{
  public CustomMeshControlManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The server makes the control; its answer names it under "Control". */
  public SurfaceCustomMeshControl createSurfaceControl()
  {
    NeoProperty response = execute("CreateSurfaceControl", new NeoProperty());
    return (SurfaceCustomMeshControl) response.getObject("Control", getObjectRegistry());
  }
}
