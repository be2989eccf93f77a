package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.actions.CreateQuickSceneObjectAction;

/**
 * The tree browser Node for the Quick Scene Manager.
 * Allows for creation of a new Quick Scene Object.
 */
public class QuickSceneManagerNode extends ClientServerObjectNode  {
  
  /**
   * Create a NeoNode for a QuickSceneManager
   * @param sceneManager object to wrap as Node.
   * @throws IntrospectionException
   */
  public QuickSceneManagerNode(QuickSceneManager sceneManager)
  throws IntrospectionException {
    super(sceneManager, sceneManager);    // Use the object itself as the bean object.
  }
  
  /**
   * With no preferred action, activating the node does nothing.
   */
  public Action getPreferredAction() {
    return null;
  }
  
  /** Action displayed in the context menu of this NeoNode.
   * @param ctxt context the node is displayed in.  Ignored.
   * @return array of SystemAction for this NeoNode.
   */
  public Action[] getActions(boolean ctxt) {
    // We show menu item 'Create Quick Scene Object' if and only if creating Quick
    // Scene Objects is currently valid.
    CreateQuickSceneObjectAction cqsoa =
        SystemAction.get(CreateQuickSceneObjectAction.class);
    // The action is checked each time the menu is built, so its validity is always current.
    if (cqsoa.isValid()) {
      return new SystemAction[] { SystemAction.get(CreateQuickSceneObjectAction.class) };
    }
    // An empty array gives the node a context menu with no items.
    return new SystemAction[] {};
  }
  
}
