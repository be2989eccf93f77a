/*
 * Provides the tree node for one QuickCustomMeshControl. The node's icon shows whether the control
 * applies to any object. Two weakly wrapped listeners recompute the icon: one on the control and
 * one on its applied-objects collection. A clipboard copy adds the live control under
 * MESH_CONTROL_FLAVOR so the manager node can paste it. Deletion is allowed only while a scene
 * exists and no part is being edited, and it also removes the control from its manager.
 */
package star.quickobjects.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.NamedObject;
import star.base.neo.ui.NamedObjectNode;
import star.common.Displayable;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickCustomMeshControl;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.DuplicateQuickCustomMeshControlAction;
import star.quickobjects.actions.EditQuickCustomMeshControlAction;
import star.quickobjects.actions.HighlightQuickCustomMeshControlInCurrentSceneAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPreferredSystemAction;

public class QuickCustomMeshControlNode extends NamedObjectNode implements Displayable{
  
  private QuickCustomMeshControl _cmc                     = null;
  
  /**
   * The listeners are kept in fields because WeakListeners holds them only weakly; without these
   * strong references, icon updates would stop once they were garbage collected.
   */
  private PropertyChangeListener _shapeListener           = new ContentsChangedListener();
  private PropertyChangeListener _controlEnableListener   = new ControlEnableListener();
  
  /**
   * The flavor is shared with QuickCustomMeshControlManagerNode, which checks for it when building
   * paste types.
   */
  public final static DataFlavor MESH_CONTROL_FLAVOR      = new DataFlavor(QuickCustomMeshControl.class,
                                                                             "QuickCustomMeshControl");
  
  public QuickCustomMeshControlNode(QuickCustomMeshControl obj) throws IntrospectionException {
    super(obj, obj);
    _cmc            = obj;
    // The initial icon is set before the listeners are attached, so it is correct even if no
    // change event ever fires.
    updateIcon();
    // The weak wrappers use the object they are added to as their source, so they are removed from
    // it once this node's listener is collected.
    _cmc.getObjectsOnWhichControlApplies().addPropertyChangeListener(WeakListeners.propertyChange(_shapeListener, _cmc.getObjectsOnWhichControlApplies()));
    _cmc.addPropertyChangeListener(WeakListeners.propertyChange(_controlEnableListener, _cmc));
  }
  
  protected QuickCustomMeshControl getCustomMeshControl() {
   return _cmc; 
  }
  
  @Override
  public Action getPreferredAction() {
    return QuickPreferredSystemAction.get(EditQuickCustomMeshControlAction.class);
  }
  
  public boolean canCopy() {
    return getCustomMeshControl().canCopy();
  } 
  
  /**
   * updateIcon relies on this order: index 0 is the icon for a control with objects, index 1 for
   * an empty one.
   */
  protected String[] iconStrings() {
    return new String[] { "star/meshing/icons/SurfaceCustomMeshControlIcon.gif",
                          "star/meshing/icons/SurfaceCustomMeshControlIcon_Empty.gif" };
  }
  
  /**
   * Returns at most one object: the control itself, or an empty collection when _cmc is null.
   */
  public Collection<NamedObject> getObjectsToDisplay() {
    Collection<NamedObject> toReturn = new Vector<NamedObject>();
    if (_cmc != null)
      toReturn.add(_cmc);
    return toReturn;
  }  
  
  @Override
  public Action[] getActions(boolean context) {
    LinkedList<Action> acts_list = new LinkedList<Action>();   
    acts_list.add(SystemAction.get(HighlightQuickCustomMeshControlInCurrentSceneAction.class));
    acts_list.add(SystemAction.get(EditQuickCustomMeshControlAction.class));
    acts_list.add(SystemAction.get(DuplicateQuickCustomMeshControlAction.class));
    // A null entry acts as a menu separator.
    acts_list.add(null);
    acts_list.add(SystemAction.get(DeleteAction.class));
    acts_list.add(SystemAction.get(RenameObjectAction.class));  
    
    Vector<Action> validActions = new Vector<Action>();
    for (Action a : acts_list) {
      // Only QuickManagerActionBase actions are dropped when invalid; other actions and the null
      // separator are always kept.
      if (a instanceof QuickManagerActionBase) {
        QuickManagerActionBase qmab = (QuickManagerActionBase)a;
        if (qmab.isValid())
          validActions.add(a);
      }
      else
        validActions.add(a);   // there could be nulls
    }    
    
    Action[] acts = new Action[validActions.size()];
    validActions.toArray(acts);
    return acts;
  }
  
  private void updateIcon() {
    final String[] icnStrs = iconStrings();
    // A control applied to no objects shows the _Empty icon, and any other control shows the plain
    // one.
    if (_cmc.getObjectsOnWhichControlApplies().isEmpty())
      setIconBaseWithExtension(icnStrs[1]);
    else 
      setIconBaseWithExtension(icnStrs[0]);
  }
  
  private class ContentsChangedListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
      updateIcon();
    }
  }
  
  /**
   * Both listeners ignore the event details and simply recompute the icon.
   */
  private class ControlEnableListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
      updateIcon();
    }
  }
  
  @Override
  public Transferable clipboardCopy() throws IOException {
    // The superclass flavors are kept, and one more is added on top.
    Transferable deflt = super.clipboardCopy();
    ExTransferable et = ExTransferable.create(deflt);
    et.put(new ExTransferable.Single(MESH_CONTROL_FLAVOR) {
      protected Object getData() {
        // The same control instance is handed over, not a copy.
        return _cmc;
      }
    });
    return et;
  }
  
  @Override
  public boolean canDestroy() {
    QuickManager qm = QuickManager.getManager(getCustomMeshControl().getQuickMeshOperation().getSimulation());
    // With no scene, deletion is refused; with a scene, it is refused while a part is being
    // edited.
    if (qm.getScene()==null)
      return false;
    else 
      return !qm.getScene().isEditingPart();
  }
  
  @Override
  public void destroy() throws IOException {
    super.destroy();
    // The control is removed from its manager after the node's own destroy has run.
    getCustomMeshControl().getManager().remove(getCustomMeshControl());
  }
}
