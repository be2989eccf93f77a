/*
 * Opens the physics setup panel for a selected QuickPhysicsManager. setEnabled forwards true only
 * when a manager can be looked up. performAction starts a SwingWorker whose background step asks
 * the manager for its setup panel. When it finishes, done sets the panel's scene and updates it
 * from the simulation, installs it as the scene's widget panel in close mode, shows it and
 * activates the scene.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickPhysicsManager;
import star.quickobjects.ui.QuickPhysicsSetupPanel;
import star.vis.Scene;

/**
 * "Setup" action on the Simulation Physics. Opens up <code>QuickPhysicsSetupPanel</code>
 */
@StarAction(display="Edit")
public class SetupPhysicsAction extends QuickPartAction {

    //## Set this action enabled only if the selected object is <code>QuickPhysicsManager</code> object
    @Override
    public void setEnabled (boolean v) {
        // Enabling with no physics manager in the lookup is ignored, so the previous state stays.
        // Disabling is always forwarded.
        if(v)
        {
            QuickPhysicsManager physicsManager = (QuickPhysicsManager)this.lookupObject(QuickPhysicsManager.class);
            if (physicsManager instanceof QuickPhysicsManager)
                super.setEnabled (true);
        }
        else
            super.setEnabled (v);
    }

    @Override
    public void performAction () {
        QuickPhysicsManager physicsManager = (QuickPhysicsManager)this.lookupObject(QuickPhysicsManager.class);
        Scene scene = getCurrentScene ();
        // Nothing is started when no manager is selected or there is no current scene.
        if(physicsManager != null && scene != null) {
            EditSetupTask task = new EditSetupTask(physicsManager, getSimulationProcessObject (), scene);
            task.execute();
        }
    }

    private class EditSetupTask extends SwingWorker<Void, Void>
    {
        private QuickPhysicsManager _physicsManager = null;
        private QuickPhysicsSetupPanel _setupPanel = null;
        private Scene _scene = null;
        private SimulationProcessObject _spo = null;

        public EditSetupTask(QuickPhysicsManager physicsManager, SimulationProcessObject spo, Scene scene)
        {
            _physicsManager = physicsManager;
            _scene = scene;
            _spo = spo;
        }

        @Override
        public Void doInBackground() throws Exception
        {
            // If the manager returns null or getSetupPanel throws, _setupPanel stays null and done
            // does nothing.
            if(_physicsManager != null)
                _setupPanel = _physicsManager.getSetupPanel();

            return null;
        }

        @Override
        public void done()
        {
            // The panel is set up before it is installed, on the event dispatch thread where
            // SwingWorker runs done.
            if(_setupPanel != null) {
                _setupPanel.setScene (_scene);
                _setupPanel.update (_spo);

                // Hook the widget Panel
                _scene.setWidgetPanel (_setupPanel);

                // Close mode is set through the scene widget control after the panel has been
                // installed.
                _scene.getSceneWidgetControl().setModeToClose ();
                _scene.showWidgetPanel   ();
                _scene.activate ();
            }
        }
    }
}
