// Stand-in for the host: the one keeper of the tree nodes of the open simulations.
package star.common.ui;

import java.util.IdentityHashMap;
import java.util.Map;

import star.common.Simulation;

/** Each simulation gets one node, made the first time it is asked for. */
public class SimulationProcessNodeManager
{
  private static final SimulationProcessNodeManager SINGLETON = new SimulationProcessNodeManager();

  private final Map<Simulation, SimulationProcessNode> _nodes =
    new IdentityHashMap<Simulation, SimulationProcessNode>();

  public static SimulationProcessNodeManager getSingleton()
  {
    return SINGLETON;
  }

  public synchronized SimulationProcessNode getSimulationNode(Simulation simulation)
  {
    return _nodes.computeIfAbsent(simulation, SimulationProcessNode::new);
  }
}
