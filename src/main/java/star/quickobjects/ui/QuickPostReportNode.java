/*
 * Supplies the tree node for one quick post report, with a menu of edit, tabulate, export, rename
 * and delete grouped by null separators. Quick actions stay in the menu only when isValid is true,
 * and the default action on the node is the edit action. Deletion is allowed only when the
 * simulation's quick manager has a scene that is not editing a part. destroy removes the report
 * from its post report manager, and canCopy asks the report.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPostReport;
import star.quickobjects.actions.EditQuickPostReportAction;
import star.quickobjects.actions.ExportQuickPostReportAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.TabulateQuickPostReportAction;

public class QuickPostReportNode extends NamedObjectNode
{
    /**
     * The report behind this node, used by canDestroy, destroy and canCopy.
     */
    private QuickPostReport _report;

    public QuickPostReportNode(QuickPostReport report) throws IntrospectionException {
        super(report);
        _report = report;
    }

    @Override
    public Action[] getActions(boolean ctxt) {
        LinkedList<Action> allActions = new LinkedList<Action>();

        allActions.add(SystemAction.get(EditQuickPostReportAction.class));
        allActions.add(null); // Separator
        allActions.add(SystemAction.get(TabulateQuickPostReportAction.class));
        allActions.add(SystemAction.get(ExportQuickPostReportAction.class));
        allActions.add(null); // Separator
        allActions.add(SystemAction.get(RenameObjectAction.class));
        allActions.add(SystemAction.get(DeleteAction.class));

        LinkedList<Action> validActions = new LinkedList<Action>();

        // Null separators are not QuickManagerActionBase, so they pass through to the plain add
        // and keep their place in the menu.
        for (Action a : allActions) {
            if (a instanceof QuickManagerActionBase) {
                QuickManagerActionBase qmab = (QuickManagerActionBase) a;
                if (qmab.isValid())
                    validActions.add(a);
                continue;
            }
            validActions.add(a);
        }
        Action[] acts = new Action[validActions.size()];
        return validActions.toArray(acts);
    }

    @Override
    public Action getPreferredAction() {
        // Unlike the menu entries, the preferred action is returned without an isValid check.
        return QuickPreferredSystemAction.get(EditQuickPostReportAction.class);
    }

    public boolean canDestroy() {
        // Only when a scene exists and no part is being edited
        QuickManager qm = QuickManager.getManager(_report.getSimulation());
        // Checking for a missing scene first means getScene() is never dereferenced when it is
        // null.
        if (qm.getScene() == null)
            return false;

        return !qm.getScene().isEditingPart();
    }

    @Override
    public void destroy() {
         // Remove this quick post report from the manager
        _report.getPostReportManager().remove(_report);
    }

    /**
     * Whether a copy is permitted is decided by the post report itself.
     */
    @Override
    public boolean canCopy() {
        return _report.canCopy();
    }
}
