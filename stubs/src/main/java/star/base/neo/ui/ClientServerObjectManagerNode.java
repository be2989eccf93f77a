// Stand-in for the host: the explorer node of a manager, whose child nodes are the manager's objects.
package star.base.neo.ui;

import java.beans.IntrospectionException;

import star.base.neo.ClientServerObjectManager;

/** The children are the nodes of the manager's getChildren(): its objects, unless it lists others. */
public class ClientServerObjectManagerNode extends ClientServerObjectNode
{
  public ClientServerObjectManagerNode(ClientServerObjectManager<?> manager) throws IntrospectionException
  {
    super(manager, manager);
  }
}
