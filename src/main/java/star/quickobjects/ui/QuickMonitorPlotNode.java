/*
 * Tree node for a quick monitor plot. Its context menu lists show, copy, rename and delete, passed
 * through the parent's result-object action filter, while canRename refuses renaming.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickMonitorPlot;
import star.quickobjects.actions.ShowQuickMonitorPlotAction;

public class QuickMonitorPlotNode extends QuickResultObjectNode {

    public QuickMonitorPlotNode(QuickMonitorPlot plot) throws IntrospectionException {
        super(plot);
    }

    @Override
    public Action[] getActions(boolean ctxt) {
        LinkedList<Action> allActions = new LinkedList<Action>();

        allActions.add(SystemAction.get(ShowQuickMonitorPlotAction.class));
        allActions.add(SystemAction.get(CopyAction.class));

        allActions.add(SystemAction.get(RenameObjectAction.class));
        allActions.add(SystemAction.get(DeleteAction.class));

        // List order sets menu order; getValidResultObjectActions in the parent decides which
        // entries stay.
        return getValidResultObjectActions(allActions);
    }

    @Override
    public boolean canRename() {
        // RenameObjectAction is still listed above, but the node reports that it cannot be
        // renamed.
        return false;
    }    
}
