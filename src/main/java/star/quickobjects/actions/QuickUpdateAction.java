/*
 * Runs a full quick update of the simulation's QuickManager. performAction resolves the manager
 * and executes a private SimulationLockOperation that calls quickFullUpdate. The action is offered
 * only when a current scene exists and that scene is not editing a part.
 */
package star.quickobjects.actions;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickManager;

@StarAction(display = "Update")
public class QuickUpdateAction extends QuickManagerAction 
{

  public void performAction() {
    // Launch a quick full update
    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
    if (qm != null) 
      new QuickUpdateOperation(qm, getSimulationProcessObject()).execute();
  }
  
  @Override
  public boolean isValid() {
    // This check comes first so that the isEditingPart call below never runs on a null scene.
    if (getCurrentScene() == null)
      return false;
    
    if (getCurrentScene().isEditingPart())
      return false;
    
    return true;
  }
  
  @StarOperation(title="Update")
  private class QuickUpdateOperation extends SimulationLockOperation 
  {
    private QuickManager _quickManager;
    public QuickUpdateOperation(QuickManager quickManager, SimulationProcessObject simObj) {
      super(simObj);
      _quickManager = quickManager;
    }
    
    public void performAction() {
      _quickManager.quickFullUpdate();
    }
    
  }
  
}
