/*
 * Starts an interactive imprint edit on one Quick part whose definition is a
 * QuickExtractVolumeDefinition. isValid and setEnabled both require exactly one
 * QuickPartWithDefinition of that kind, and setEnabled also requires the part to have at least one
 * body. performAction passes the part to a SwingWorker, which begins the imprint edit and builds
 * the panel off the event thread. done() then installs the panel in the scene in Apply/Close mode
 * with accept disabled.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickUtilities;
import star.quickobjects.ui.ExtractVolumeImprintPanel;
import star.vis.Scene;

@StarAction(display = "Imprint")
public class ExtractVolumeImprintAction extends QuickPartAction {
  /**
   * The action is shown as text only, without an icon.
   */
  public boolean useIcon() {
    return false;
  }

  /**
   * Unlike setEnabled, this check ignores the body count, so a matching part with no bodies is
   * valid yet disabled.
   */
  public boolean isValid() {
    Collection<QuickPartWithDefinition> parts = lookupObjects(QuickPartWithDefinition.class);

    if (parts.size() == 1) {
      QuickPartWithDefinition qp = parts.iterator().next();
      if (qp.getPartDef() instanceof QuickExtractVolumeDefinition) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (enabled) {
      Collection<QuickPartWithDefinition> parts = lookupObjects(QuickPartWithDefinition.class);
      boolean enable = parts.size() == 1;
      if (enable) {
        // lookupObject is expected to return the single element counted just above.
        QuickPartWithDefinition quickPart = (QuickPartWithDefinition) this.lookupObject(QuickPartWithDefinition.class);
        QuickPartDefinition def = quickPart.getPartDef();
        if (!(def instanceof QuickExtractVolumeDefinition)) {
          enable = false;
        } else if (quickPart.getBodies().size() == 0) {
          enable = false;
        }
      }

      super.setEnabled(enable);
    } else {
      super.setEnabled(enabled);
    }
  }

  public void performAction() {
    QuickPartWithDefinition quickPart = (QuickPartWithDefinition) this.lookupObject(QuickPartWithDefinition.class);
    // If either the part or the scene is null, no task is started.
    Scene scene = getCurrentScene();

    if (quickPart != null && scene != null) {
      ExtractVolumeImprintTask task = new ExtractVolumeImprintTask(quickPart, getSimulationProcessObject(), scene);
      task.execute();
    }
  }

  private class ExtractVolumeImprintTask extends SwingWorker<Void, Void> {
    private QuickPartWithDefinition _quickPart = null;
    private ExtractVolumeImprintPanel _panel;
    private Scene _scene = null;
    private SimulationProcessObject _spo = null;

    public ExtractVolumeImprintTask(QuickPartWithDefinition quickPart, SimulationProcessObject spo, Scene scene) {
      _quickPart = quickPart;
      _scene = scene;
      _spo = spo;

    }

    /**
     * The imprint edit is started before the panel is built from the part. If either step throws,
     * _panel stays null.
     */
    public Void doInBackground() throws Exception {
      _quickPart.startExtractVolumeImprintEdit();
      _panel = new ExtractVolumeImprintPanel(_quickPart);
      return null;
    }

    public void done() {
      // The failure check comes before any display step, and the display steps run only when the
      // panel was built.
      QuickUtilities.rethrowFailure(this);
      if (_panel != null) {
        _panel.setScene(_scene);
        _panel.update(_spo);
        _scene.setWidgetPanel(_panel);
        // Any auxiliary panel is cleared, the controls switch to Apply/Close, and accept starts
        // out disabled.
        _scene.getSceneWidgetControl().setAuxPanel(null);
        _scene.getSceneWidgetControl().setModeToApplyClose();
        _scene.getSceneWidgetControl().setAcceptEnabled(false);
        _scene.showWidgetPanel();
        _scene.activate();
      }
    }
  }
}
