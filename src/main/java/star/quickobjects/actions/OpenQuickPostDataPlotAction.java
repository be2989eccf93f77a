/*
 * Opens the XY plot of each selected quick post data plot.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickPostDataPlot;

@StarAction(display = "Open")
public class OpenQuickPostDataPlotAction extends QuickManagerAction {

    public void performAction() {
        Collection<QuickPostDataPlot> dataPlots = lookupObjects(QuickPostDataPlot.class);
        if (!dataPlots.isEmpty()) 
        {
            for(QuickPostDataPlot dataPlot : dataPlots) 
            {  
                // A plot that is already open is closed and opened again rather than left as is,
                // so every selected plot goes through open().
                if(!dataPlot.getXYPlot().isOpen()) { 
                    dataPlot.getXYPlot().open();
                } else {
                    dataPlot.getXYPlot().close();
                    dataPlot.getXYPlot().open();
                }
            } 
        }        
    }

    @Override
    public boolean isValid() {
        // Always valid; an empty selection simply does nothing.
        return true;
    }

}
