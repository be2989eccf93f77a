/*
 * Opens the edit panel of a single selected quick post report. isValid reads the selected reports,
 * brings the quick scene to the front, and requires a current scene that is not editing a part and
 * exactly one report. performAction hands the report to a SwingWorker, which builds the panel off
 * the event thread and shows it in done.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickPostReport;
import star.quickobjects.ui.QuickPostReportEditPanel;
import star.vis.Scene;

@StarAction(display = "Edit")
public class EditQuickPostReportAction extends QuickManagerAction
{

    public void performAction()
    {

        QuickPostReport report = (QuickPostReport) lookupObject(QuickPostReport.class);
        if (report != null)
        {
            // The task reads the current scene in its constructor, so a null scene is only caught
            // later, in done.
            EditQuickPostReportTask task = new EditQuickPostReportTask(report);
            task.execute();
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // //
    // $$ SimulationAction methods
    // //
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isValid()
    {

        // The selection is read before popQuickSceneToFront runs.
        Collection<QuickPostReport> reports = lookupObjects(QuickPostReport.class);

        popQuickSceneToFront();
        if (getCurrentScene() == null)
        {
            return false;
        }

        if (getCurrentScene().isEditingPart())
        {
            return false;
        }

        // Zero or several reports give false.
        if (reports.size() == 1)
        {
            return true;
        }

        return false;
    }

    /**
     * open the report edit panel in the current scene
     */
    private class EditQuickPostReportTask extends SwingWorker<Void, Void>
    {

        private QuickPostReport _report;
        private QuickPostReportEditPanel _reportEditPanel;
        private Scene _scene;

        public EditQuickPostReportTask(QuickPostReport report)
        {

            _report = report;
            // The scene is captured here, before execute, not when done runs.
            _scene = getCurrentScene();
        }

        @Override
        public Void doInBackground()
        {
            if (_report != null)
            {
                // Runs on the worker thread; the panel stays null when the report is null.
                _reportEditPanel = _report.getEditPanel(false);
            }
            return null;
        }

        @Override
        public void done()
        {
            // Both the panel and the scene must be present, because the constructor accepts a null
            // scene.
            if (_reportEditPanel != null && _scene != null)
            {
                // The scene is the one that was current when the action was started.
                _reportEditPanel.setScene(_scene);
                _scene.setWidgetPanel(_reportEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                _scene.getSceneWidgetControl().showBusyLabel(false);
                // The accept button starts disabled.
                _scene.setWidgetPanelAcceptEnabled(false);
                _scene.showWidgetPanel();
            }
        }
    }
}
