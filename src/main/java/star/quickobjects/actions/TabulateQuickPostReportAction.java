/*
 * Tabulates the quick post reports the user has selected in a non-modal dialog. isValid stores the
 * current selection in _reports, and the SwingWorker started by performAction later reads that
 * field on its background thread to build the table model. done then shows the model in a
 * QuickTableDisplay inside a dialog with Export and Close buttons, and Export forwards to the
 * single-report export action.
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

import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.QuickPostReport;
import star.quickobjects.QuickPostReportManager;
import star.quickobjects.QuickPostReportTableModel;
import star.quickobjects.ui.QuickTableDisplay;

/**
 * <p>Create a table of a selection of data sets.</p>
 */

@StarAction(display = "Tabulate...")
public class TabulateQuickPostReportAction extends QuickManagerAction {

    @StarField("Export...")
    private static final String EXPORT = Localizer.getField("EXPORT");
    @StarField("Tabular Data")
    private static final String REPORT_DATA = Localizer.getField("REPORT_DATA");

    /**
     * Written by isValid and read by getTableModel on the worker thread. The table therefore
     * reflects the selection from the last isValid call, not the one at the moment the action ran.
     */
    private Collection<QuickPostReport> _reports;

    @Override
    public boolean isValid() {
        // Always valid; the call exists to capture the selection for the later table build.
        _reports = lookupObjects(QuickPostReport.class);
        return true;
    }

    @Override
    public void performAction() {
        final SwingWorker<Object, Void> worker = new SwingWorker<Object, Void>() {

            private QuickPostReportTableModel tableModel = null;

            @Override
            public Object doInBackground() {

                // Extract a TableModel from the selected reports

                tableModel = TabulateQuickPostReportAction.this.getTableModel();

                return Boolean.TRUE;
            }

            @Override
            public void done() {

                // Put the new TableModel into a JTable within a DialogDescriptor and
                // display it.
                final DialogDescriptor descriptor =
                        new DialogDescriptor(new QuickTableDisplay(this.tableModel),
                                REPORT_DATA);

                final JButton saveButton = new JButton(EXPORT);
                // Export forwards the click event to the shared ExportQuickPostReportAction
                // instance obtained from SystemAction.get.
                saveButton.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {

                        ((ExportQuickPostReportAction) SystemAction
                                .get(ExportQuickPostReportAction.class)).actionPerformed(e);

                    }
                });

                // Only Export and Close are offered; the dialog is non-modal and starts with Close
                // as its value.
                descriptor.setOptions(new Object[]{saveButton, NotifyDescriptor.CLOSED_OPTION});
                descriptor.setValue(NotifyDescriptor.CLOSED_OPTION);

                descriptor.setModal(false);

                DialogDisplayer.getDefault().notify(descriptor);
            }
        };
        worker.execute();
    }

    // This function creates the table model from the selected reports and this
    // method is called in the background thread of the worker.

    private QuickPostReportTableModel getTableModel() {
        // The report manager is taken from the first report in iteration order and given the whole
        // stored collection. An empty selection returns null.
        if (!_reports.isEmpty()) {
            QuickPostReportManager reportManager =
                    _reports.iterator().next().getPostReportManager();
            return reportManager.getTableModel(_reports);
        }

        return null;
    }
}
