package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.ButtonModeAndAuxiliaryPosition;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickSolverSettings;
import star.quickobjects.ui.QuickSolverSettingsPanel;
import star.vis.Scene;

/**
 * Opens the solver settings editor in the current scene's widget panel.
 */
@StarAction(display="Edit")
public class SetupSolverSettingsAction extends QuickPartAction
{
  @Override
  public void setEnabled(boolean enabled)
  {
    // A true request enables only when a QuickSolverSettings is in the lookup; otherwise the
    // current state is left as it is. instanceof is also false for null.
    if (enabled)
    {
      QuickSolverSettings emp = (QuickSolverSettings) lookupObject(QuickSolverSettings.class);
      if (emp instanceof QuickSolverSettings)
        super.setEnabled(true);
    }
    else
      super.setEnabled(enabled);
  }
  
  public void performAction()
  {
    QuickSolverSettings emp = (QuickSolverSettings) lookupObject(QuickSolverSettings.class);
    Scene scene = getCurrentScene();
    if (emp != null && scene != null)
    {
      EditSetupTask task = new EditSetupTask(emp, getSimulationProcessObject(), scene);
      task.execute();
    }
  }
  
  private class EditSetupTask extends SwingWorker<Void,Void>      
  {
    private QuickSolverSettings        _emp          = null;
    private QuickSolverSettingsPanel    _empEditPanel = null;
    private Scene                     _scene        = null;
    private SimulationProcessObject   _spo          = null;
    
      
    /**
     * The spo argument is kept for done(), which updates the panel with it.
     */
    public EditSetupTask(QuickSolverSettings emp, SimulationProcessObject spo, Scene scene)
    {
      _emp = emp;
      _scene = scene;
      _spo = spo;
    }
    
    /**
     * Runs on a worker thread, so the panel is built off the event thread. If the constructor
     * throws, the panel stays null and done() shows nothing.
     */
    @Override
    public Void doInBackground() throws Exception
    {
      if (_emp != null)
      {
        _empEditPanel = new QuickSolverSettingsPanel(_emp);  
      }
      return null;
    }
    
    /**
     * Runs on the event thread after doInBackground. The scene is set before update(). setMode
     * acts on whatever getWidgetPanel() returns, so it must follow setWidgetPanel().
     */
    @Override
    public void done()
    {
      if (_empEditPanel != null)
      {
        _empEditPanel.setScene(_scene);
        _empEditPanel.update(_spo);
        _scene.setWidgetPanel(_empEditPanel);
        _scene.getWidgetPanel().setMode(ButtonModeAndAuxiliaryPosition.Mode.Close);
        _scene.showWidgetPanel();
        _scene.activate();
      }
    }
  }
}
