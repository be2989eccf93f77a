/*
 * Creates a quick post report and opens its edit panel in the scene that was current when creation
 * started. performAction looks up the report manager, calls popQuickSceneToFront, and starts a
 * SwingWorker only if a scene is then current. The worker asks the manager for a report and its
 * edit panel off the event thread. done installs the panel, sets OK/Cancel mode and turns the busy
 * label off.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickPostReport;
import star.quickobjects.QuickPostReportManager;
import star.quickobjects.ui.QuickPostReportEditPanel;
import star.vis.Scene;

/**
 * This is the action performed when the user selects a create post report
 * menu option.
 */
@StarAction(display="Create Post Report")
public class CreateQuickPostReportAction extends QuickManagerAction {
  @Override
  public boolean isValid() {
    if (getCurrentScene() == null) {
      return false;
    }
    return !getCurrentScene().isEditingPart();
  }

  public void performAction() {
    QuickPostReportManager manager = (QuickPostReportManager)lookupObject(QuickPostReportManager.class);
    // Called before the scene check, so the check sees the scene state left by this call.
    popQuickSceneToFront();
    if (getCurrentScene() != null) {
      new CreateQuickPostReportTask(manager).execute();
    }
  }

  private class CreateQuickPostReportTask extends SwingWorker<Void, Void> {
    private QuickPostReport _postReport = null;
    private QuickPostReportEditPanel _postReportPanel = null;
    private QuickPostReportManager _manager;
    /**
     * Captured when the task is created, so done still targets this scene if the current one
     * changes meanwhile.
     */
    private Scene _scene = getCurrentScene();

    public CreateQuickPostReportTask(QuickPostReportManager manager) {
      _manager = manager;
    }

    @Override
    public Void doInBackground() throws Exception {
      _postReport = _manager.createPostReport();
      if (_postReport != null) {
        _postReportPanel = _postReport.getEditPanel(true);
      }
      return null;
    }

    @Override
    public void done() {
      if (_postReportPanel != null && _scene != null) {
        _postReportPanel.setScene(_scene);
        _scene.setWidgetPanel(_postReportPanel);
        _scene.getSceneWidgetControl().setModeToOkCancel();
        // Turns the busy label off before the panel is shown.
        _scene.getSceneWidgetControl().showBusyLabel(false);
        _scene.showWidgetPanel();
      }
    }
  }
}
