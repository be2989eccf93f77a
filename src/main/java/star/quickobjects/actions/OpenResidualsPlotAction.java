/*
 * Opens the solver's residual plot once the run has started.
 */
package star.quickobjects.actions;

import star.common.Simulation;
import star.locale.annotation.StarAction;

@StarAction(display = "Open Residuals Plot")
public class OpenResidualsPlotAction extends QuickManagerAction {

    public void performAction() {
        getSimulationProcessObject().getSimulation().getSolverManager().getResidualPlot().open();
    }

    @Override
    public boolean isValid() {
        Simulation sim = getSimulationProcessObject().getSimulation();
        // Invalid before any iteration or time level has run, or while the plot is open; iteration
        // 0 with time level 2 and a closed plot is valid.
        if (((sim.getSimulationIterator().getCurrentIteration() <= 0) && (sim.getSimulationIterator().getCurrentTimeLevel()<=0)) ||
                (sim.getSolverManager().getResidualPlot().isOpen() )) {
            return false;
        }
        else
        {
            return true;
        }
    }

}
