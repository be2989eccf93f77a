// Stand-in for the host: the client's handle on an open simulation.
package star.coremodule;

import java.util.ArrayList;
import java.util.List;

import star.common.Simulation;
import star.common.ui.SimulationProcessNode;
import star.common.ui.SimulationProcessNodeManager;

public class SimulationProcessObject extends RootProcessObject
{
  public SimulationProcessObject(Simulation simulation)
  {
    super(simulation);
  }

  public Simulation getSimulation()
  {
    return (Simulation) getRootObject();
  }

  /** The simulation's node in the explorer, as the node manager holds it. */
  public SimulationProcessNode getSimulationProcessNode()
  {
    return SimulationProcessNodeManager.getSingleton().getSimulationNode(getSimulation());
  }

  /** The handles of the open simulations, oldest first. */
  public static SimulationProcessObject[] activeSimulationProcessObjects()
  {
    List<SimulationProcessObject> spos = new ArrayList<SimulationProcessObject>();
    for (RootProcessObject rpo : openRootProcessObjects())
    {
      if (rpo instanceof SimulationProcessObject)
      {
        spos.add((SimulationProcessObject) rpo);
      }
    }
    return spos.toArray(new SimulationProcessObject[spos.size()]);
  }
}
