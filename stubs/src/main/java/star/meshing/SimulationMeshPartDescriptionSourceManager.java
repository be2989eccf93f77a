// Stand-in for the host: the mesh part description sources of a simulation.
package star.meshing;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class SimulationMeshPartDescriptionSourceManager extends ClientServerObjectManager<MeshPartDescriptionSource>
{
  public SimulationMeshPartDescriptionSourceManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Collection<MeshPartDescriptionSource> getAllDescriptions()
  {
    return getObjects();
  }
}
