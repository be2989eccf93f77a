package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.CallableSystemAction;

import star.coremodule.StarBeanNode;
import star.quickobjects.QuickSolverSettings;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.SetupSolverSettingsAction;

public class QuickSolverSettingsNode extends StarBeanNode {
  
  /** storage for solver settings  */
  private QuickSolverSettings _solverSettings = null;
  
  public QuickSolverSettingsNode(QuickSolverSettings solverSettings) throws IntrospectionException {
    super (solverSettings);
    _solverSettings = solverSettings;
  }
  
  /**
   * The following is a list of actions which will appear when user
   * right mouse clicks on this node in properties tree
   */
  public Action[] getActions(boolean ctxt) {
    // The setup action appears in the context menu only while it reports itself valid; otherwise
    // the menu is empty.
    SetupSolverSettingsAction sssa = CallableSystemAction.get(SetupSolverSettingsAction.class);
    if (sssa.isValid())
      return new CallableSystemAction[] {
        CallableSystemAction.get(SetupSolverSettingsAction.class)
      };
    else
      return new CallableSystemAction[] {};
  }
  
  
  /**
   * Defines the default action for this node.
   */
  public Action getPreferredAction()
  {
    // Unlike getActions, this does not check isValid before returning the action.
    return QuickPreferredSystemAction.get(SetupSolverSettingsAction.class);
  }
}
