package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.ArrayList;

import org.openide.util.actions.SystemAction;

import star.cadmodeler.ui.CompositeFeatureNode;
import star.cadmodeler.ui.RollBackAction;
import star.cadmodeler.ui.RollForwardAction;
import star.cadmodeler.ui.RollForwardToEndAction;
import star.quickobjects.QuickCompositeFeature;
import star.quickobjects.QuickManager;

/**
 * This class defines the node for the {@link
 * QuickCompositeFeature} object in the
 * Simulation Tree.
 */
public class QuickCompositeFeatureNode extends CompositeFeatureNode {

  /**
   * Constructs the QuickCompositeFeatureNode
   *
   * @param aCompositeFeature      The {@link QuickCompositeFeature} to
   *                       use in this node
   */
  public QuickCompositeFeatureNode(QuickCompositeFeature aCompositeFeature)
    throws IntrospectionException {
    super(aCompositeFeature);
    _quickCompositeFeature = aCompositeFeature;
  }

  // Instance Variables
  private QuickCompositeFeature _quickCompositeFeature = null;
  

  /**
   * This method returns the {@link QuickCompositeFeature} associate
   * with this node.
   *
   * @return The {@link QuickCompositeFeature} associated with this node.
   */
  public QuickCompositeFeature getCompositeFeature() {
    return _quickCompositeFeature;
  }

  /**
   * Composite features can never be deleted from the tree.
   */
  public boolean canDestroy()
    { return false;}

  protected SystemAction[] createActions() {
    ArrayList<SystemAction> allActions = new ArrayList<>();
    
    getCompositeFeature().getQuickManager().get3DCadDebuggingString();
    
    // The roll back and roll forward actions are offered only for a top-level feature, or when the
    // debugging string contains ACTIVATE_ACTIONS and the manager allows 3D-CAD action activation.
    if (showActions())
    {
       allActions.add(SystemAction.get(RollBackAction.class));
       allActions.add(SystemAction.get(RollForwardAction.class));
       allActions.add(SystemAction.get(RollForwardToEndAction.class));
    }
    // With no actions the node gets an empty array, never null.
    return allActions.toArray(new SystemAction[0]);
  }
    
  public boolean showActions() {
    QuickManager qm = getCompositeFeature().getQuickManager();
    // get3DCadDebuggingString must not return null, or contains throws.
    String debugString = qm.get3DCadDebuggingString();
    return ((debugString.contains("ACTIVATE_ACTIONS") && qm.allow3DCadActionActivation()) ||
            isTopLevelFeature());
  }
}
