/*
 * Node for the quick plot manager with no preferred action. On each call it builds its context
 * actions from the post-data plot action and the residuals plot action. It keeps only those that
 * are QuickManagerActionBase instances and currently valid.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.quickobjects.QuickPlotManager;
import star.quickobjects.actions.CreateQuickPostDataPlotAction;
import star.quickobjects.actions.OpenResidualsPlotAction;
import star.quickobjects.actions.QuickManagerActionBase;

public class QuickPlotManagerNode extends ClientServerObjectNode
{
  public QuickPlotManagerNode(QuickPlotManager manager) throws IntrospectionException
  {
    super(manager, manager);
  }

  @Override
  public Action getPreferredAction()
  {
    return null;
  }

  @Override
  public Action[] getActions(boolean context)
  {
    LinkedList<SystemAction> allActions = new LinkedList<SystemAction>();
    allActions.add(SystemAction.get(CreateQuickPostDataPlotAction.class));
    allActions.add(SystemAction.get(OpenResidualsPlotAction.class));

    LinkedList<SystemAction> validActions = new LinkedList<SystemAction>();
    Iterator<SystemAction> it = allActions.iterator();
    while (it.hasNext())
    {
      SystemAction systemAction = it.next();
      // Unlike QuickPostDataItemNode, actions that are not QuickManagerActionBase instances are
      // dropped here.
      if (systemAction instanceof QuickManagerActionBase)
      {
        QuickManagerActionBase qmab = (QuickManagerActionBase) systemAction;
        if (qmab.isValid())
        {
          // Each kept action gets setSceneAction(false) before it is returned. SystemAction.get
          // returns a shared instance, so the flag stays set until another caller changes it.
          qmab.setSceneAction(false);
          validActions.add(systemAction);
        }
      }
    }
    return validActions.toArray(new SystemAction[validActions.size()]);
  }
}
