/*
 * Makes the drawable handler display only construction objects that are unused. isValid first
 * defers to the parent's check, then needs a drawable handler, at least one construction object,
 * and no part editing in progress. performAction runs showOnlyUnusedConstructionObjects inside a
 * SimulationLockOperation that looks the manager up again.
 */
package star.quickobjects.actions;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickManager;
import star.quickobjects.vis.QuickDrawableHandler;
import star.vis.Scene;

@StarAction(display="Show Only Unused Construction Geometry")
public class ShowOnlyUnusedConstructionObjectsAction extends QuickManagerAction
{
  @Override
  public boolean isValid()
  {
    if (!super.isValid()) return false;
    
    Scene scene = getCurrentScene();
    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
    // A missing drawable handler disables the action, since the operation calls straight into it.
    if (qm.getDrawableHandler() == null) return false;
    
    boolean hasObjects = false;
    
    if (!(qm.getConstructionObjectManager().isEmpty()))
      hasObjects = true;
    
    qm.getQuickPartManager().getQuickParts();
    
    // A null scene counts as not editing, so unlike the sibling restore actions this check does
    // not require a current scene.
    boolean editingPart = scene != null && scene.isEditingPart();
    
    return (qm != null && hasObjects && !editingPart);
  }
  
  public void performAction()
  {
    new ShowQuickGeometryObjectsOperation(getSimulationProcessObject()).execute();
  }
  
  @StarOperation(title="Show Quick Geometry Objects")
  private class ShowQuickGeometryObjectsOperation extends SimulationLockOperation
  {
    public ShowQuickGeometryObjectsOperation(SimulationProcessObject spo)
    {
      super(spo);
    }
    
    protected void performAction()
    {
      QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
      QuickDrawableHandler dh = qm.getDrawableHandler();
        
      dh.showOnlyUnusedConstructionObjects();
    }
  }
}
