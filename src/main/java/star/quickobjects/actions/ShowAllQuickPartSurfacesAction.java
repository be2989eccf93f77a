/*
 * Restores hidden surfaces of quick parts by calling showAllQuickPartSurfaces on the manager's
 * drawable handler inside a SimulationLockOperation. The action is valid only with a current scene
 * that is not editing a part and at least one quick part. Construction objects alone do not enable
 * it.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.vis.QuickDrawableHandler;
import star.vis.Scene;

@StarAction(display="Restore Hidden QuickPart Surfaces")
public class ShowAllQuickPartSurfacesAction extends QuickManagerAction
{
 
  public void performAction()
  {
    new ShowQuickPartSurfacesOperation(getSimulationProcessObject()).execute();
  }
  
  @Override
  public boolean isValid()
  {
    Scene scene = getCurrentScene();
    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
    
    // Validity is based on the part count here, not on whether any surface is actually hidden.
    Collection<QuickPart> parts = qm.getQuickPartManager().getQuickParts();

    return (qm != null && scene != null && !scene.isEditingPart() && parts.size() > 0);
  }
  
  @StarOperation(title="Show QuickPart Surfaces")
  private class ShowQuickPartSurfacesOperation extends SimulationLockOperation
  {
    public ShowQuickPartSurfacesOperation(SimulationProcessObject spo)
    {
      super(spo);
    }
    
    protected void performAction()
    {
      QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
      QuickDrawableHandler dh = qm.getDrawableHandler();
      dh.showAllQuickPartSurfaces();
    }
  }
}
