// Stand-in for the host: the one keeper of the tree nodes of the open root objects.
package star.common.ui;

import java.util.IdentityHashMap;
import java.util.Map;

import star.base.neo.ClientServerObject;
import star.common.Simulation;

/** Each root object gets one node, made the first time it is asked for. */
public class RootProcessNodeManager
{
  private static final RootProcessNodeManager SINGLETON = new RootProcessNodeManager();

  private final Map<ClientServerObject, RootProcessNode> _nodes =
    new IdentityHashMap<ClientServerObject, RootProcessNode>();

  public static RootProcessNodeManager getSingleton()
  {
    return SINGLETON;
  }

  /** The node of the root object; a simulation's is the one its own manager keeps. */
  public synchronized RootProcessNode getRootProcessNode(ClientServerObject rootObject)
  {
    if (rootObject instanceof Simulation)
    {
      return SimulationProcessNodeManager.getSingleton().getSimulationNode((Simulation) rootObject);
    }
    return _nodes.computeIfAbsent(rootObject, RootProcessNode::new);
  }
}
