// Stand-in for the host: the root of a simulation's mesh part description sources.
package star.meshing;

import star.base.neo.ClientServerObjectKey;
import star.common.Simulation;

public class RootDescriptionSource extends MeshPartDescriptionSource
{
  public RootDescriptionSource(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The root source among the simulation's description sources, or null when it has none. */
  public static RootDescriptionSource getRootDescriptionSource(Simulation sim)
  {
    SimulationMeshPartDescriptionSourceManager manager = sim.has(SimulationMeshPartDescriptionSourceManager.class);
    if (manager != null)
    {
      for (MeshPartDescriptionSource source : manager.getObjects())
      {
        if (source instanceof RootDescriptionSource)
        {
          return (RootDescriptionSource) source;
        }
      }
    }
    return null;
  }

  public SimulationMeshPartDescriptionSourceManager getManager()
  {
    return (SimulationMeshPartDescriptionSourceManager) getParent();
  }
}
