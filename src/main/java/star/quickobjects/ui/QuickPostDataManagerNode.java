/*
 * Node for the quick post-data manager with no preferred action and an empty context action list.
 * The manager is passed to the superclass both as the object and as its manager.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.quickobjects.QuickPostDataManager;

public class QuickPostDataManagerNode extends ClientServerObjectNode
{
  public QuickPostDataManagerNode(QuickPostDataManager manager) throws IntrospectionException
  {
    super(manager, manager);
  }

  @Override
  public Action getPreferredAction()
  {
    return null;
  }

  @Override
  public SystemAction[] createActions()
  {
    return new SystemAction[] {};
  }
}
