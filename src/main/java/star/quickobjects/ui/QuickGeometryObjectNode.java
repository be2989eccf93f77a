package star.quickobjects.ui;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.GrayFilter;

import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

import star.quickobjects.QuickGeometryObject;
import star.quickobjects.actions.HideQuickGeometryObjectsAction;
import star.quickobjects.actions.QuickGeometryObjectAction;
import star.quickobjects.actions.ShowQuickGeometryObjectsAction;
import star.vis.Scene;

/**
 * Defines the Node object used to represent a QuickGeometryObject.
 */
public abstract class QuickGeometryObjectNode extends QuickObjectNode {
  private PropertyChangeListener _hiddenListener = null;


  // =============== PUBLIC METHODS ===============

  /**
   * Creates a QuickGeometryObjectNode for the specified QuickGeometryObject object.
   * @param qgo The QuickGeometryObject object that the QuickGeometryObjectNode will be
   *    created to represent.
   * @throws IntrospectionException if the object cannot be introspected.
   */
  public QuickGeometryObjectNode(QuickGeometryObject qgo) throws IntrospectionException {
    super(qgo);

    // Only the "IsHidden" property triggers an icon refresh, which re-runs applyIconDecoration().
    _hiddenListener = new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("IsHidden")) {
          fireIconChange();
        }
      }
    };
    qgo.addPropertyChangeListener(WeakListeners.propertyChange(_hiddenListener, qgo));
  }



  /**
   * Returns true if it is desired that the node be always automatically expanded.
   */
  public boolean autoExpand() {
    return false;
  }



  /**
   * Applies a decoration to the node icon if the node object is hidden.
   * The image gets converted to a disabled image if the QuickGeometryObject current
   * visibility state is hidden.
   *
   * @param icon The node's current icon.
   */
  @Override
  protected Image applyIconDecoration(Image icon) {
    Image image = icon;
    QuickGeometryObject qgo = (QuickGeometryObject)getBean();
    // A null icon is passed through unchanged. Otherwise a hidden object gets the grayed version.
    if (image != null) {
      if ((qgo.isHidden()))
        // If the Quick Geometry Object is hidden convert the image to a Disabled
        // image.
        image = GrayFilter.createDisabledImage(image);
    }

    return super.applyIconDecoration(image);
  }



  /**
   * Returns an array of actions available to the QuickGeometryObjectNode.
   * This method is called automatically by Nodes to acquire the node actions
   * and is not called by the client programmer directly.
   * @param ctxt Unused.
   * @return An array of actions an element holding this node in the Simulation
   * Tree can perform.
   */
  public Action[] getActions(boolean ctxt) {
    // Actions specific to this kind of QuickGeometryObject.
    Vector<QuickGeometryObjectAction> qvoSpecificActions =
        getQuickGeometryObject().getQuickGeometryObjectSpecificActions();

    // Setup the list of actions that all QuickGeometryObject-based objects have in
    // common.  These will act on the entire QuickGeometryObject.
    LinkedList<Action> allActions = getQuickGeometryObjectManipulationActions();
    // Null entries become menu separators. The order is manipulation, visualization,
    // object-specific actions (only if there are any), then basic actions.
    allActions.add(null);
    allActions.addAll(getQuickGeometryObjectVisualizationActions());
    allActions.add(null);
    if (!qvoSpecificActions.isEmpty()) {
      allActions.addAll((Collection<? extends Action>) (Collection) qvoSpecificActions);
      allActions.add(null);
    }
    allActions.addAll(getQuickGeometryObjectBasicActions());

    Vector<Action> validActions = new Vector<Action>();

    // Filter the object-specific actions.
    // If they're actually invalid then don't select them.
    for (Action a: allActions) {
      // QuickGeometryObjectAction entries are kept only if valid and the scene is not editing a
      // part; a null scene counts as not editing. Null separators and other actions are always
      // kept.
      if (a instanceof QuickGeometryObjectAction) {
        Scene scene = getQuickGeometryObject().getQuickManager().getScene();
        boolean editingPart = (null != scene) && scene.isEditingPart();
        QuickGeometryObjectAction qgoa = (QuickGeometryObjectAction)a;
        // Applied to every QuickGeometryObjectAction, including those filtered out, before
        // isValid, so validity is judged for the tree.
        qgoa.setSceneAction(false);
        if (qgoa.isValid() && !editingPart) {
          validActions.add(a);
        }
      } else {
        validActions.add(a);
      }
    }

    // Convert the list of actions to an array and return it.
    Action[] acts = new Action[validActions.size()];
    return (Action[])validActions.toArray(acts);
  }


  // =============== PROTECTED METHODS ===============


  /**
   * @return a list of basic actions.
   */
  protected abstract LinkedList<Action> getQuickGeometryObjectBasicActions();



  /**
   * @return a list of manipulation actions.
   */
  protected abstract LinkedList<Action> getQuickGeometryObjectManipulationActions();



  /**
   * @return a list of actions to handle the visibility of the Quick Geometry Object.
   */
  protected LinkedList<Action> getQuickGeometryObjectVisualizationActions() {
    // Show/Hide the object.

    LinkedList<Action> acts = new LinkedList<Action>();

    // Without a drawable handler, show/hide is not offered at all.
    if (getQuickGeometryObject().getQuickManager().getDrawableHandler() == null) {
      return acts;
    }

    // Each visibility action is added only if it reports itself valid.
    if (SystemAction.get(HideQuickGeometryObjectsAction.class).isValid()) {
      acts.add(SystemAction.get(HideQuickGeometryObjectsAction.class));
    }
    if (SystemAction.get(ShowQuickGeometryObjectsAction.class).isValid()) {
      acts.add(SystemAction.get(ShowQuickGeometryObjectsAction.class));
    }
    return acts;
  }



  /**
   * Returns the QuickGeometryObject that this node represents.
   * @return The QuickGeometryObject that this node represents.
   */
  public QuickGeometryObject getQuickGeometryObject() {
    return (QuickGeometryObject)getQuickObject();
  }



  /**
   * Adds no paste types; these nodes accept no pastes.
   *
   * @param t the Transferable being pasted.
   * @param l A list of potential paste types.
   */
  protected void createPasteTypes(Transferable t, List<PasteType> l) {
  }

}
