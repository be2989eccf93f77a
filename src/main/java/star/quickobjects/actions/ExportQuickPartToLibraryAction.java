/*
 * Opens a panel in the Quick-object scene for exporting the selected Quick part instances to the
 * part library. performAction finds the scene through the simulation's QuickManager and copies the
 * selected instances. It then starts a SwingWorker that builds the panel on a worker thread and
 * installs it in the scene from done(). The action is enabled only when exactly one instance is
 * selected, but the task receives the whole selection.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import javax.swing.SwingWorker;

import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.ActiveSimulationAction;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.ui.ExportQuickPartToLibraryPanel;
import star.vis.Scene;

/**
 * Export a Quick part to the part library.
 */
@StarAction(display = "Export QuickParts To Library")
public class ExportQuickPartToLibraryAction extends ActiveSimulationAction {
  @Override
  public void performAction() {
    Scene scene = getCurrentScene();
    if (scene != null) {
      // The selection is copied into a new Vector, so the task works on the instances selected
      // when the action fired.
      Vector<QuickPartInstance> parts = new Vector<QuickPartInstance>(lookupObjects(QuickPartInstance.class));
      ExportQuickPartToLibraryAction.ExportQuickPartToLibraryTask task = new ExportQuickPartToLibraryAction.ExportQuickPartToLibraryTask(getSimulationProcessObject(), scene, parts);
      task.execute();
    }
  }

  /**
   * Returns null when there is no simulation or the simulation has no QuickManager; performAction
   * then does nothing.
   */
  protected Scene getCurrentScene() {
    Simulation sim = getSimulationProcessObject().getSimulation();
    if (sim != null) {
      QuickManager qm = QuickManager.getManager(sim);
      if (qm == null) {
        return null;
      }
      return qm.getScene();
    }
    return null;
  }

  /**
   * Disabling is passed straight through. Enabling is granted only when the lookup holds exactly
   * one QuickPartInstance, so zero or two selected instances leave the action disabled.
   */
  public void setEnabled(boolean enabled) {
    if (!enabled) {
      super.setEnabled(enabled);
    } else {
      Collection parts = lookupObjects(QuickPartInstance.class);
      super.setEnabled(parts.size() == 1);
    }
  }

  private class ExportQuickPartToLibraryTask extends SwingWorker<Void, Void> {
    private Scene _scene = null;
    private SimulationProcessObject _spo = null;
    private ExportQuickPartToLibraryPanel _panel = null;
    private Vector<QuickPartInstance> _parts = null;

    public ExportQuickPartToLibraryTask(SimulationProcessObject simObj, Scene scene, Vector<QuickPartInstance> parts) {
      _spo = simObj;
      _scene = scene;
      _parts = parts;
    }

    /**
     * The panel is built on the worker thread. If its constructor throws, _panel stays null and
     * done() skips every display step.
     */
    public Void doInBackground() throws Exception {
      _panel = new ExportQuickPartToLibraryPanel(_parts);
      return null;
    }

    /**
     * The panel gets its scene and simulation object before it is installed as the widget panel.
     * OK/Cancel mode is set before the panel is shown and the scene is activated.
     */
    public void done() {
      if (_panel != null) {
        _panel.setScene(_scene);
        _panel.update(_spo);
        _scene.setWidgetPanel(_panel);
        _scene.getSceneWidgetControl().setModeToOkCancel();
        _scene.showWidgetPanel();
        _scene.activate();
      }
    }
  }
}
