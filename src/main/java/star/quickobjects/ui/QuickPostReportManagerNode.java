/*
 * Supplies the tree node for the quick post report manager, whose menu offers creating a report
 * and tabulating or exporting all reports. getActions builds a fixed list of actions, then keeps
 * each one that is not a QuickManagerActionBase and keeps quick actions only when they report
 * themselves valid. Each kept quick action is marked as not being a scene action. No preferred
 * action is given, so activating the node runs nothing by default.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.quickobjects.QuickPostReportManager;
import star.quickobjects.actions.CreateQuickPostReportAction;
import star.quickobjects.actions.ExportAllQuickPostReportsAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.TabulateAllQuickPostReportsAction;

// Node for managing quick post report objects
//
// Possible Menu Options:
//     Create Quick PostReport
//     Tabulate All Quick PostReports
//     Export All Quick PostReports
//
public class QuickPostReportManagerNode extends ClientServerObjectNode {
    public QuickPostReportManagerNode(QuickPostReportManager manager) throws IntrospectionException {
        super(manager, manager);
    }

    @Override
    public Action getPreferredAction() {
        return null;
    }

    @Override
    public Action[] getActions(boolean ctxt) {
        LinkedList<SystemAction> allActions = new LinkedList<SystemAction>();

        // SystemAction.get returns the shared instance for each class, so every call to getActions
        // works on the same action objects.
        allActions.add(SystemAction.get(CreateQuickPostReportAction.class));
        allActions.add(SystemAction.get(TabulateAllQuickPostReportsAction.class));
        allActions.add(SystemAction.get(ExportAllQuickPostReportsAction.class));

        LinkedList<SystemAction> validActions = new LinkedList<SystemAction>();

        for (SystemAction sa : allActions) {
            if (sa instanceof QuickManagerActionBase) {
                QuickManagerActionBase qmab = (QuickManagerActionBase) sa;
                if (qmab.isValid()) {
                    // The flag is set on the shared instance each time the menu is built, and only
                    // for actions that pass isValid.
                    qmab.setSceneAction(false);
                    validActions.add(sa);
                }
                // An invalid quick action is dropped here, because continue skips the add below.
                continue;
            }
            validActions.add(sa);
        }
        return validActions.toArray(new SystemAction[validActions.size()]);
    }
}
