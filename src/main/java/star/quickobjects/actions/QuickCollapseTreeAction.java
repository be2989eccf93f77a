/*
 * Collapses the QuickManager node in its tree view and then re-expands that node itself, so the
 * manager entry stays open; nothing happens without a manager, node or tree view.
 */
package star.quickobjects.actions;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickManager;
import star.quickobjects.ui.QuickManagerNode;

@StarAction(display = "Collapse Tree")
public class QuickCollapseTreeAction extends QuickManagerAction
{
  @Override
  public void performAction()
  {
    QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
    if (qm != null)
    {
      QuickManagerNode qmn = qm.getManagerNode();
      if (qmn != null && qmn.getTreeView() != null)
      {
        qmn.getTreeView().collapseNode(qmn, true);
        qmn.getTreeView().expandNode(qmn);
      }
    }
  }
}
