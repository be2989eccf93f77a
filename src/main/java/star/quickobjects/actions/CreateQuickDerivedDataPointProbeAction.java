/*
 * Creates a quick point probe on a SwingWorker thread and shows its edit panel in the active
 * scene. performAction fetches the derived-data manager and starts a new task each time, because a
 * SwingWorker runs only once. doInBackground builds the probe and panel, and done installs the
 * panel on the event thread in OK/Cancel mode.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickDerivedDataItemManager;
import star.quickobjects.QuickDerivedDataPointProbe;
import star.quickobjects.ui.QuickDerivedDataItemEditPanel;
import star.vis.Scene;

/**
 * Action to create a Quick Point Probe.
 */
@StarAction(display="Quick Point Probe")
public class CreateQuickDerivedDataPointProbeAction extends QuickDerivedDataItemAction {
  public void performAction() {
    QuickDerivedDataItemManager manager = (QuickDerivedDataItemManager)lookupObject(QuickDerivedDataItemManager.class);
    new CreateQuickDerivedDataPointProbeTask(manager).execute();
  }
  
  private class CreateQuickDerivedDataPointProbeTask extends SwingWorker<Void, Void>
  {
    private QuickDerivedDataPointProbe _pointProbe;
    private QuickDerivedDataItemEditPanel _pointProbePanel;
    private QuickDerivedDataItemManager _derivedDataManager;
    
    public CreateQuickDerivedDataPointProbeTask(QuickDerivedDataItemManager manager) {
      _derivedDataManager = manager;
    }
    
    @Override
    public Void doInBackground() {
      _pointProbe = _derivedDataManager.createPointProbe();
      if (_pointProbe != null) {
        // The panel stays null if the manager returns no probe, so done then does nothing.
        _pointProbePanel = getEditPanel(_pointProbe, true);
      }
      return null;
    }
    
    @Override
    public void done() {
      if (_pointProbePanel != null) {
        // Fetched when the task completes rather than when it starts.
        Scene scene = getCurrentScene();
        if (scene != null) {
          _pointProbePanel.setScene(scene);
          scene.setWidgetPanel(_pointProbePanel);
          scene.getSceneWidgetControl().setModeToOkCancel();
          scene.showWidgetPanel();
        }
      }
    }
  }
}
