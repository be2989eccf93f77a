/*
 * Restores hidden CAD faces on quick geometry objects through the manager's drawable handler.
 * isValid needs a current scene and at least one quick part or construction object. Running the
 * action executes a SimulationLockOperation, which fetches the QuickManager again from the
 * simulation and calls showAllQuickGeometryObjectCadFaces.
 */
package star.quickobjects.actions;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickManager;
import star.quickobjects.vis.QuickDrawableHandler;
import star.vis.Scene;

@StarAction(display="Restore Hidden Faces")
public class ShowAllQuickGeometryObjectCadFacesAction extends QuickManagerAction
{
  public void performAction()
  {
    new ShowQuickGeometryObjectCadFacesOperation(getSimulationProcessObject()).execute();
  }
  
  @Override
  public boolean isValid()
  {
    Scene scene = getCurrentScene();
    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
    
    // hasObjects becomes true if either the quick part manager or the construction object manager
    // is non-empty. The second manager is only consulted when the first is empty.
    boolean hasObjects = false;
    
    if (!(qm.getQuickPartManager().isEmpty()))
      hasObjects = true;
    
    if (!hasObjects && !(qm.getConstructionObjectManager().isEmpty()))
      hasObjects = true;
    
    return (qm != null && scene != null && hasObjects);
  }
  
  @StarOperation(title="Show Quick Cad Faces")
  private class ShowQuickGeometryObjectCadFacesOperation extends SimulationLockOperation
  {
    public ShowQuickGeometryObjectCadFacesOperation(SimulationProcessObject spo)
    {
      super(spo);
    }
    
    protected void performAction()
    {
      // The manager is fetched again inside the operation rather than captured when the action was
      // validated.
      QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
      QuickDrawableHandler dh = qm.getDrawableHandler();
      dh.showAllQuickGeometryObjectCadFaces();
    }
  }
}
