/*
 * Shows the selected QuickMonitorPlot and, when a Node is also in the lookup, selects that node in
 * the simulation view.
 */
package star.quickobjects.actions;

import org.openide.nodes.Node;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationAction;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickMonitorPlot;

/**
 * Allows the user to view a QuickMonitorPlot
 */
@StarAction(display = "Show")
public class ShowQuickMonitorPlotAction extends SimulationAction
{
  public void performAction()
  {

    QuickMonitorPlot monitorPlot = (QuickMonitorPlot) lookupObject(QuickMonitorPlot.class);
      monitorPlot.show();
      SimulationProcessObject sim = getSimulationProcessObject();
      Node n = (Node) lookupObject(Node.class);
      if (n != null) {
        sim.getSimulationProcessNode().getSimulationView().selectNode(n);
      }
  }
}
