/*
 * Provides the tree node for one QuickDerivedDataItem, with editing as its default action. The
 * context menu drops invalid quick-manager actions. Deletion is allowed only while a scene exists
 * and is not editing a part, and destroying the node removes the item from its derived data item
 * manager.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickDerivedDataItem;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.EditQuickDerivedDataItemAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPreferredSystemAction;

public class QuickDerivedDataItemNode extends NamedObjectNode{
  private QuickDerivedDataItem _derivedDataItem;
  
  public QuickDerivedDataItemNode(QuickDerivedDataItem derivedDataItem) throws IntrospectionException {
    super(derivedDataItem);
    _derivedDataItem = derivedDataItem;
  }
  
  public Action[] getActions(boolean ctxt) {
    LinkedList<Action> allActions = new LinkedList<Action>();
    allActions.add(SystemAction.get(EditQuickDerivedDataItemAction.class));
    // The null entry is a menu separator and is kept by the filter below.
    allActions.add(null);
    allActions.add(SystemAction.get(RenameObjectAction.class));
    allActions.add(SystemAction.get(DeleteAction.class));
        
    LinkedList<Action> validActions = new LinkedList<Action>();
    for (Action a : allActions) {
      // Only QuickManagerActionBase actions are checked with isValid; Rename, Delete and the
      // separator always pass.
      if (a instanceof QuickManagerActionBase) {
        QuickManagerActionBase qmab = (QuickManagerActionBase)a;
        if (qmab.isValid()) {
          validActions.add(a);
        }
      }
      else
        validActions.add(a);
    }
    
    Action[] acts = new Action[validActions.size()];
    return validActions.toArray(acts);
  }
  
  public QuickDerivedDataItem getDerivedDataItem() {
    return _derivedDataItem;
  }
  
  @Override
  public Action getPreferredAction() {
    return QuickPreferredSystemAction.get(EditQuickDerivedDataItemAction.class);
  }
  
  @Override
  public boolean canDestroy() {
    QuickManager qm = QuickManager.getManager(_derivedDataItem.getSimulation());
    // Without a scene deletion is refused; with a scene it is refused while a part is being
    // edited.
    if (qm.getScene()==null)
      return false;
    else 
      return !qm.getScene().isEditingPart();
  }
  
  @Override
  public void destroy() {
    // Removal goes through the item's own manager, and super.destroy is not called here.
    _derivedDataItem.getDerivedDataItemManager().remove(_derivedDataItem);
  }
}
