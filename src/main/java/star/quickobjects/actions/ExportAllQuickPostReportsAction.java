/*
 * Exports every quick post report to a file through the tabular export framework.
 * createExportOperation receives the chosen file and delimiter and returns
 * ExportQuickPostReportOperation. Its performAction starts a SwingWorker that looks up the report
 * manager and exports all of its reports in the background, then passes any failure to
 * QuickUtilities in done.
 */
package star.quickobjects.actions;

import java.io.File;
import java.util.Collection;

import javax.swing.SwingWorker;

import star.coremodule.RootProcessObject;
import star.coremodule.actions.ExportOperation;
import star.coremodule.actions.ExportTabularAction;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickPostReport;
import star.quickobjects.QuickPostReportManager;
import star.quickobjects.QuickUtilities;

@StarAction(display = "Export All")
public class ExportAllQuickPostReportsAction extends ExportTabularAction
{

    public ExportOperation createExportOperation(File selectedFile, String delimiter)
    {
        // The root process object, the chosen file and the delimiter are passed straight to the
        // operation.
        return new ExportQuickPostReportOperation(getRootProcessObject(), selectedFile, delimiter);
    }

    @StarOperation(title = "Exporting data...")
    private class ExportQuickPostReportOperation extends ExportOperation
    {

        /**
         * Delimiter chosen in the export action, used by the background export.
         */
        String _delimiter;

        public ExportQuickPostReportOperation(RootProcessObject simObj, File selectedFile, String delimiter)
        {
            super(simObj, selectedFile);
            _delimiter = delimiter;
        }

        protected void performAction()
        {
            // The export runs on a SwingWorker thread, so this method returns as soon as the
            // worker starts. A failure is rethrown from done() on the event thread.
            SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>()
            {
                @Override
                public Void doInBackground()
                {
                    // The manager is looked up from the enclosing action on the worker thread, not
                    // when the operation is built.
                    QuickPostReportManager manager = (QuickPostReportManager) ExportAllQuickPostReportsAction.this
                            .lookupObject(QuickPostReportManager.class);
                    Collection<QuickPostReport> allReports = manager.getObjects();
                    // With no reports, export is not called.
                    if (!allReports.isEmpty())
                    {
                        manager.export(allReports, _selectedFile, _delimiter);
                    }
                    return null;
                }

                @Override
                public void done()
                {
                    QuickUtilities.rethrowFailure(this);
                }
            };
            // execute starts the worker; performAction does not wait for the export to finish.
            worker.execute();
        }
    }
}
