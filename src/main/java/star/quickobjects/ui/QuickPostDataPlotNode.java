/*
 * Tree node for a quick data plot whose one plot-specific action opens the plot, supplied through
 * the hook its base node defines.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.quickobjects.QuickPostDataPlot;
import star.quickobjects.actions.OpenQuickPostDataPlotAction;

public class QuickPostDataPlotNode extends QuickPostDataItemNode
{

    public QuickPostDataPlotNode(QuickPostDataPlot dataPlot)
            throws IntrospectionException
    {
        super(dataPlot);
    }

    @Override
    protected LinkedList<Action> getSpecificPostDataItemActions()
    {
        // A new list is built on each call; SystemAction.get returns the shared action instance
        // for the open-plot class.
        LinkedList<Action> specificActions = new LinkedList<Action>();

        specificActions.add(SystemAction.get(OpenQuickPostDataPlotAction.class));

        return specificActions;
    }
}
