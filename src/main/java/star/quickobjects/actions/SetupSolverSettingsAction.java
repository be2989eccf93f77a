/*
 * Lets the user edit quick solver settings in the current scene's widget panel. setEnabled turns
 * the action on only when a QuickSolverSettings object can be looked up. performAction needs both
 * that object and a current scene, and then starts EditSetupTask. The task builds the
 * QuickSolverSettingsPanel in doInBackground, off the event thread. Swing then runs done() on the
 * event thread, which wires the panel into the scene and shows it.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.ButtonModeAndAuxiliaryPosition;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickSolverSettings;
import star.quickobjects.ui.QuickSolverSettingsPanel;
import star.vis.Scene;

@StarAction(display="Edit")
public class SetupSolverSettingsAction extends QuickPartAction
{
  @Override
  public void setEnabled(boolean enabled)
  {
    // When enabled is requested but no settings object is found, super.setEnabled is not called at
    // all, so the action keeps whatever state it had before.
    if (enabled)
    {
      QuickSolverSettings solverSettings = (QuickSolverSettings) lookupObject(QuickSolverSettings.class);
      // instanceof is false for null, so this test is also the null check on the lookup result.
      if (solverSettings instanceof QuickSolverSettings)
        super.setEnabled(true);
    }
    else
      super.setEnabled(enabled);
  }
  
  public void performAction()
  {
    QuickSolverSettings solverSettings = (QuickSolverSettings) lookupObject(QuickSolverSettings.class);
    Scene scene = getCurrentScene();
    if (solverSettings != null && scene != null)
    {
      EditSetupTask task = new EditSetupTask(solverSettings, getSimulationProcessObject(), scene);
      task.execute();
    }
  }
  
  private class EditSetupTask extends SwingWorker<Void,Void>      
  {
    private QuickSolverSettings        _solverSettings      = null;
    private QuickSolverSettingsPanel    _solverSettingsPanel = null;
    private Scene                     _scene        = null;
    private SimulationProcessObject   _spo          = null;
    
      
    /**
     * The spo argument is kept for done(), which updates the panel with it.
     */
    public EditSetupTask(QuickSolverSettings solverSettings, SimulationProcessObject spo, Scene scene)
    {
      _solverSettings = solverSettings;
      _scene = scene;
      _spo = spo;
    }
    
    @Override
    public Void doInBackground() throws Exception
    {
      // If construction throws, _solverSettingsPanel stays null, done() skips all scene work, and
      // the exception is not reported here because get() is never called.
      if (_solverSettings != null)
      {
        _solverSettingsPanel = new QuickSolverSettingsPanel(_solverSettings);  
      }
      return null;
    }
    
    @Override
    public void done()
    {
      if (_solverSettingsPanel != null)
      {
        // The panel is given its scene and refreshed from the process object before it is
        // installed. The Close mode is then set on the panel read back from the scene, so it
        // applies to whatever the scene now holds.
        _solverSettingsPanel.setScene(_scene);
        _solverSettingsPanel.update(_spo);
        _scene.setWidgetPanel(_solverSettingsPanel);
        _scene.getWidgetPanel().setMode(ButtonModeAndAuxiliaryPosition.Mode.Close);
        _scene.showWidgetPanel();
        _scene.activate();
      }
    }
  }
}
