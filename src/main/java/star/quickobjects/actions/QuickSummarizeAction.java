/*
 * Starts a summary of the simulation's QuickManager. performAction resolves the manager from the
 * current simulation and passes it to a private SimulationLockOperation, whose own performAction
 * calls summarize when the operation executes.
 */
package star.quickobjects.actions;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickManager;

@StarAction(display = "Summarize...")
public class QuickSummarizeAction extends QuickManagerAction 
{

  public void performAction() {
    // Launch a quick summary
    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
    // A simulation without a QuickManager has nothing to summarize, so the action quietly does
    // nothing.
    if (qm != null) 
      new QuickSummarizeOperation(qm, getSimulationProcessObject()).execute();
  }
  
  @StarOperation(title="Summarize...")
  private class QuickSummarizeOperation extends SimulationLockOperation 
  {
    private QuickManager _quickManager;
    public QuickSummarizeOperation(QuickManager quickManager, SimulationProcessObject simObj) {
      super(simObj);
      _quickManager = quickManager;
    }
    
    public void performAction() {
      _quickManager.summarize();
    }
    
  }
  
}
