/*
 * Exports the Quick post reports in the current lookup to a delimited tabular file.
 * ExportTabularAction supplies the chosen file and delimiter to createExportOperation, which wraps
 * them in an operation. That operation writes the reports on a SwingWorker and hands the result to
 * QuickUtilities.rethrowFailure once the work finishes.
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

@StarAction(display = "Export..")
public class ExportQuickPostReportAction extends ExportTabularAction {
  @Override
  public star.coremodule.actions.ExportOperation createExportOperation(File selectedFile, String delimiter) {
    return new ExportQuickPostReportAction.ExportQuickPostReportOperation(getRootProcessObject(), selectedFile, delimiter);
  }

  @StarOperation(title = "Exporting data...")
  private class ExportQuickPostReportOperation extends ExportOperation {
    /**
     * Received from createExportOperation and passed unchanged to the report manager's export
     * call.
     */
    String _delimiter;

    public ExportQuickPostReportOperation(RootProcessObject simObj, File selectedFile, String delimiter) {
      super(simObj, selectedFile);
      _delimiter = delimiter;
    }

    @Override
    protected void performAction() {
      SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
        public Void doInBackground() {
          // With no reports in the lookup, nothing is written. Otherwise the first report's
          // manager exports the whole collection, so all selected reports are expected to share
          // that manager.
          Collection<QuickPostReport> reports = lookupObjects(QuickPostReport.class);
          if (!reports.isEmpty()) {
            QuickPostReportManager reportManager = (reports.iterator().next()).getPostReportManager();
            reportManager.export(reports, _selectedFile, _delimiter);
          }
          return null;
        }

        @Override
        public void done() {
          // The worker's outcome is handed to QuickUtilities.rethrowFailure here, on the event
          // thread, after doInBackground has returned or thrown.
          QuickUtilities.rethrowFailure(this);
        }
      };
      worker.execute();
    }
  }
}
