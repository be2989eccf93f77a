// Stand-in for the host: a mesh operation that runs its meshers on its parts.
package star.meshing;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Simulation;

public class AutoMeshOperation extends NamedObject
{
  public AutoMeshOperation(ClientServerObjectKey key)
  {
    super(key);
  }

  public Simulation getSimulation()
  {
    return (Simulation) getRootObject();
  }

  /** The values (base size, target size, ...) that apply where no control customizes them. */
  public MeshSettingManager getDefaultValues()
  {
    return part(MeshSettingManager.class, "DefaultValues");
  }

  public MesherManager getMeshers()
  {
    return part(MesherManager.class, "Meshers");
  }

  public CustomMeshControlManager getCustomMeshControls()
  {
    return part(CustomMeshControlManager.class, "CustomMeshControls");
  }
}
