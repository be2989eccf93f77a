/*
 * Tabulates every report held by the quick post report manager in a non-modal dialog. A
 * SwingWorker builds the table model off the event thread; done then wraps it in a
 * QuickTableDisplay inside a dialog that has Export and Close buttons. Export forwards the click
 * to the shared export-all action. When the manager has no reports, no dialog appears.
 */
package star.quickobjects.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.SwingWorker;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.ActiveSimulationAction;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.QuickPostReport;
import star.quickobjects.QuickPostReportManager;
import star.quickobjects.QuickPostReportTableModel;
import star.quickobjects.ui.QuickTableDisplay;

/**
 * <p>
 * Tabulate quick post reports through the quick post report manager
 * </p>
 */
@StarAction(display = "Tabulate All")
public class TabulateAllQuickPostReportsAction extends ActiveSimulationAction {

    /**
     * Button and dialog title texts are resolved once, through the Localizer, when the class
     * loads.
     */
    @StarField("Export...")
    private static final String EXPORT = Localizer.getField("EXPORT");
    @StarField("Tabular Data")
    private static final String REPORT_DATA = Localizer.getField("REPORT_DATA");

    @Override
    public void performAction() {
        // The model is built in the background, and the dialog is created in done, which runs on
        // the event thread as Swing components require.
        final SwingWorker<Object, Void> worker = new SwingWorker<Object, Void>() {

            private QuickPostReportTableModel tableModel = null;

            @Override
            public Object doInBackground() {

                // Extract a TableModel from all reports of the manager

                tableModel = TabulateAllQuickPostReportsAction.this.getTableModel();

                // done does not read this value; it takes the model from the tableModel field
                // instead.
                return Boolean.TRUE;
            }

            @Override
            public void done() {

                // A null model means the manager held no reports, so no dialog is shown.
                if (tableModel == null) {
                    return;
                }

                // Put the new TableModel into a JTable within a DialogDescriptor and
                // display it.
                final DialogDescriptor descriptor =
                        new DialogDescriptor(new QuickTableDisplay(this.tableModel),
                                REPORT_DATA);

                final JButton saveButton = new JButton(EXPORT);
                // Export forwards the click event to the shared ExportAllQuickPostReportsAction
                // instance obtained from SystemAction.get.
                saveButton.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {

                        ((ExportAllQuickPostReportsAction) SystemAction
                                .get(ExportAllQuickPostReportsAction.class)).actionPerformed(e);

                    }
                });

                // Only Export and Close are offered, and Close is the dialog's starting value.
                descriptor.setOptions(new Object[]{saveButton, NotifyDescriptor.CLOSED_OPTION});
                descriptor.setValue(NotifyDescriptor.CLOSED_OPTION);

                // The dialog is non-modal, so the user can keep working while the table stays
                // open.
                descriptor.setModal(false);

                DialogDisplayer.getDefault().notify(descriptor);
            }
        };
        worker.execute();
    }

    @Override
    protected String iconResource() {
        // No icon is given for this action.
        return null;
    }

    private QuickPostReportTableModel getTableModel() {

        // The manager is looked up from the action's context. An empty report list returns null,
        // which done treats as nothing to show.
        QuickPostReportManager reportManager =
                (QuickPostReportManager) lookupObject(QuickPostReportManager.class);
        Collection<QuickPostReport> reports = reportManager.getObjects();
        if (!reports.isEmpty()) {
            return reportManager.getTableModel(reports);
        }

        return null;
    }
}
