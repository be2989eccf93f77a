// Stand-in for the host: the manager of a simulation's 3D-CAD models.
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoProperty;
import star.vis.Scene;

public class SolidModelManager extends ClientServerObjectManager<CadModel>
{
  public SolidModelManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Asks the server to open the model for editing in the scene. */
  public void editCadModel(CadModel model, Scene scene)
  {
    NeoProperty args = new NeoProperty();
    args.put("CadModel", model);
    args.put("Scene", scene);
    execute("EditCadModel", args);
  }

  public void setEditMode(boolean editMode)
  {
    set("EditMode", editMode);
  }
}
