/*
 * Restores all hidden quick parts and construction objects via the drawable handler's
 * showAllQuickGeometryObjects. isValid requires a current scene that is not editing a part, plus
 * at least one quick part or construction object. performAction runs the restore inside a
 * SimulationLockOperation bound to the action's process object.
 */
package star.quickobjects.actions;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickManager;
import star.quickobjects.vis.QuickDrawableHandler;
import star.vis.Scene;

@StarAction(display="Restore Hidden Quick Parts/Construction Objects")
public class ShowAllQuickGeometryObjectsAction extends QuickManagerAction
{
  @Override
  public boolean isValid()
  {
    Scene scene = getCurrentScene();
    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
    
    // hasObjects is true as soon as either manager holds anything, so two empty managers disable
    // the action. The construction manager is checked only when there are no quick parts.
    boolean hasObjects = false;
    
    if (!(qm.getQuickPartManager().isEmpty()))
      hasObjects = true;
    
    if (!hasObjects && !(qm.getConstructionObjectManager().isEmpty()))
      hasObjects = true;
        
    qm.getQuickPartManager().getQuickParts();
    
    // Unlike the CAD-face restore action, this one is also refused while the scene is in
    // part-editing mode.
    return (qm != null && scene != null && !scene.isEditingPart() && hasObjects);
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
        
      dh.showAllQuickGeometryObjects();
    }
  }
}
