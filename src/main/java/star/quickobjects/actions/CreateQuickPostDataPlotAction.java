/*
 * Creates a quick post-data plot in the background and opens its edit panel in the scene. The
 * action is valid only while a scene is current and not editing a part, and performAction starts
 * work only while a scene is current. The worker task records that scene when it is constructed
 * and creates the plot through the plot manager. In done it installs the plot's edit panel in
 * OK/Cancel mode on the event thread.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickPlotManager;
import star.quickobjects.QuickPostDataPlot;
import star.quickobjects.ui.QuickPostDataItemEditPanel;
import star.vis.Scene;

/**
 * This class implements an action to create a plot.
 */
@StarAction(display="New")
public class CreateQuickPostDataPlotAction extends QuickPostDataItemAction
{
  public void performAction() {
    if (getCurrentScene() != null) {
      QuickPlotManager manager = (QuickPlotManager)lookupObject(QuickPlotManager.class);
      new CreateQuickPostDataPlotTask(manager).execute();
    }

  }

  @Override
    public boolean isValid() {
    if (getCurrentScene() == null) {
      return false;
    }

    return !getCurrentScene().isEditingPart();
  }

  private class CreateQuickPostDataPlotTask extends SwingWorker<Void, Void>
  {
    private QuickPostDataPlot _dataPlot;
    private QuickPostDataItemEditPanel _dataPlotPanel;
    private QuickPlotManager _plotManager;
    /**
     * Initialised when the task is constructed, so done uses the starting scene even if another
     * scene becomes current later.
     */
    private Scene _scene = getCurrentScene();

    public CreateQuickPostDataPlotTask(QuickPlotManager manager) {
      _plotManager = manager;
    }

    @Override
    public Void doInBackground() {
      _dataPlot = _plotManager.createDataPlot();
      if (_dataPlot != null) {
        _dataPlotPanel = getEditPanel(_dataPlot, true);
      }
      return null;
    }

    @Override
    public void done() {
      if (_dataPlotPanel != null && _scene != null) {
        // The scene is the one that was current when the task was started.
        _dataPlotPanel.setScene(_scene);
        _scene.setWidgetPanel(_dataPlotPanel);
        _scene.getSceneWidgetControl().setModeToOkCancel();
        _scene.showWidgetPanel();
      }
    }
  }

}
