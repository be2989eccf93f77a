// Stand-in for the host: the explorer tree node of an open simulation.
package star.common.ui;

import star.common.Simulation;
import star.coremodule.ui.StarExplorerPanel;

public class SimulationProcessNode extends RootProcessNode
{
  public SimulationProcessNode(Simulation simulation)
  {
    super(simulation);
  }

  /** The explorer view of the simulation's tree. */
  public StarExplorerPanel getSimulationView()
  {
    return getRootObjectView();
  }
}
