/*
 * Abstract node for a quick post-data item. Its menu lists edit, subclass actions after a
 * separator, another separator, then rename and delete. Any QuickManagerActionBase entry is kept
 * only while valid. Edit is the preferred action. Deletion is refused when the quick manager has
 * no scene or the scene is editing a part.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPostDataItem;
import star.quickobjects.QuickPostDataPlot;
import star.quickobjects.actions.EditQuickPostDataItemAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPreferredSystemAction;

public abstract class QuickPostDataItemNode extends NamedObjectNode
{
 private QuickPostDataItem _postDataItem;

 public QuickPostDataItemNode(QuickPostDataItem postDataItem)  throws IntrospectionException
 {
   super(postDataItem);
   _postDataItem = postDataItem;

 }

  protected abstract LinkedList<Action> getSpecificPostDataItemActions();

  public Action[] getActions(boolean context)
  {
    LinkedList<Action> allActions = new LinkedList<Action>();

    allActions.add(SystemAction.get(EditQuickPostDataItemAction.class));

    // Subclasses must return a non-null list. An empty list adds no extra separator.
    LinkedList<Action> specificActions = getSpecificPostDataItemActions();

    if (!specificActions.isEmpty())
    {
      // A null entry appears as a menu separator.
      allActions.add(null);
      allActions.addAll(specificActions);
    }


    allActions.add(null);

    allActions.add(SystemAction.get(RenameObjectAction.class));
    allActions.add(SystemAction.get(DeleteAction.class));

    LinkedList<Action> validActions = new LinkedList<Action>();

    Iterator<Action> it = allActions.iterator();

    while (it.hasNext())
    {
      Action action = it.next();
      if (action instanceof QuickManagerActionBase)
      {
        QuickManagerActionBase qmab = (QuickManagerActionBase) action;
        if (qmab.isValid())
        {
          validActions.add(action);
        }
      }
      else
      {
        // Entries that are not QuickManagerActionBase instances, including the null separators,
        // always pass through.
        validActions.add(action);
      }
    }

    Action[] acts = new Action[validActions.size()];

    return validActions.toArray(acts);
  }

 @Override
 public Action getPreferredAction()
 {
   return QuickPreferredSystemAction.get(EditQuickPostDataItemAction.class);
 }

 @Override
 public boolean canDestroy()
 {
   QuickManager qm = QuickManager.getManager(_postDataItem.getSimulation());
   if (qm.getScene() == null)
   {
     return false;
   }
   return !qm.getScene().isEditingPart();
 }

 @Override
 public void destroy()
 {
   // Only a QuickPostDataPlot is removed, through its own plot manager. For other item types this
   // method changes nothing.
   if(_postDataItem instanceof QuickPostDataPlot)
   {
     QuickPostDataPlot plot = (QuickPostDataPlot)_postDataItem;
     plot.getQuickPlotManager().remove(plot);
   }
 }
}
