/*
 * Tree node for a quick physics manager whose one context action, and preferred action, is Setup
 * Physics. The two constructors differ only in whether a separate manager object goes to the
 * superclass.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.CallableSystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectNode;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.SetupPhysicsAction;

public class QuickPhysicsManagerNode extends ClientServerObjectNode
{
  private QuickPhysicsManager _pman = null;

  public QuickPhysicsManagerNode(QuickPhysicsManager pman) throws IntrospectionException
  {
    super(pman);
    _pman = pman;
  }

  public QuickPhysicsManagerNode(QuickPhysicsManager pman, ClientServerObject manager) throws IntrospectionException
  {
    super(pman, manager);
    _pman = pman;
  }

  @Override
  public Action[] getActions(boolean context)
  {
    SetupPhysicsAction setupPhysicsAction = CallableSystemAction.get(SetupPhysicsAction.class);
    // When Setup Physics reports itself invalid, an empty array is returned and the node shows no
    // context actions.
    if (setupPhysicsAction.isValid())
    {
      return new CallableSystemAction[]
              {
                      CallableSystemAction.get(SetupPhysicsAction.class),
              };
    }
    return new CallableSystemAction[]{};
  }

  @Override
  public Action getPreferredAction()
  {
    // The preferred action is returned whether or not Setup Physics is currently valid.
    return QuickPreferredSystemAction.get(SetupPhysicsAction.class);
  }
}
