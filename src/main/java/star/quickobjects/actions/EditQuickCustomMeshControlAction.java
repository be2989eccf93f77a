/*
 * Shows the edit panel of a selected custom mesh control in the quick scene. isValid and
 * performAction both bring the quick scene to the front before reading the current scene, and the
 * action is valid only while a scene exists and is not editing a part. performAction picks a
 * worker subclass by control type: a surface control gets a QuickSurfaceControlEditPanel and a
 * volume control gets a QuickVolumeControlEditPanel, each built in doInBackground. The shared
 * base's done then places the panel on the scene. Any other control type, or no control, starts no
 * task.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickCustomMeshControl;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickSurfaceCustomMeshControl;
import star.quickobjects.QuickVolumeCustomMeshControl;
import star.quickobjects.ui.QuickSurfaceControlEditPanel;
import star.quickobjects.ui.QuickVolumeControlEditPanel;
import star.vis.Scene;

@StarAction(display = "Edit Control")
public class EditQuickCustomMeshControlAction extends QuickManagerAction
{
    @Override
    public boolean isValid()
    {
        // The quick scene is popped to the front before the current scene is read, so the checks
        // below apply to that scene.
        popQuickSceneToFront();
        if (getCurrentScene() == null)
            return false;
        if (getCurrentScene().isEditingPart())
            return false;
        return true;
    }

    public void performAction()
    {
        QuickCustomMeshControl control = 
            (QuickCustomMeshControl) lookupObject(QuickCustomMeshControl.class);
        popQuickSceneToFront();
        Scene scene = getCurrentScene();

        if (scene != null) 
        {
            // The control's own mesh operation is passed along for the panel to be built against.
            if (control instanceof QuickSurfaceCustomMeshControl) 
            {
                EditSurfaceControlTask task = 
                    new EditSurfaceControlTask(getSimulationProcessObject(), control, 
                        control.getQuickMeshOperation(), scene);
                task.execute();
            }
            else if (control instanceof QuickVolumeCustomMeshControl) 
            {
                EditVolumeControlTask task = 
                    new EditVolumeControlTask(getSimulationProcessObject(), control, 
                        control.getQuickMeshOperation(), scene);
                task.execute();
            }
        }
    }

    /**
     * The constructor fills the base's protected fields before execute, so doInBackground can read
     * the control and operation.
     */
    public static class EditSurfaceControlTask extends EditControlTask
    {
        public EditSurfaceControlTask(SimulationProcessObject spo, QuickCustomMeshControl control, 
            QuickMeshOperation operation, Scene scene)
        {
            super(spo, control, operation, scene);
        }
    
        public Void doInBackground() throws Exception 
        {
            // The cast holds because performAction creates this task only after an instanceof
            // QuickSurfaceCustomMeshControl check; any other control would throw
            // ClassCastException in the background.
            _controlEditPanel = 
                new QuickSurfaceControlEditPanel((QuickSurfaceCustomMeshControl) _control, _operation);
            return null;
        }
    }

    public static class EditVolumeControlTask extends EditControlTask
    {
        public EditVolumeControlTask(SimulationProcessObject spo, QuickCustomMeshControl control, 
            QuickMeshOperation operation, Scene scene)
        {
            super(spo, control, operation, scene);
        }
    
        public Void doInBackground() throws Exception 
        {
            // As in the surface task, the cast relies on performAction's instanceof
            // QuickVolumeCustomMeshControl check.
            _controlEditPanel = 
                new QuickVolumeControlEditPanel((QuickVolumeCustomMeshControl) _control, _operation);
            return null;
        }
    }

    /* Base task that shows the edit panel of a custom mesh control in the scene. */
    private static abstract class EditControlTask extends SwingWorker<Void, Void> 
    {
        /**
         * Subclasses must set _controlEditPanel in doInBackground; if it stays null, done shows
         * nothing.
         */
        private Scene _scene = null;
        protected SourceEditorPanel _controlEditPanel = null;
        protected QuickCustomMeshControl _control = null;
        protected SimulationProcessObject _spo = null;
        protected QuickMeshOperation _operation = null;

        public EditControlTask(SimulationProcessObject spo, QuickCustomMeshControl control, 
            QuickMeshOperation operation, Scene scene)
        {
            _scene = scene;
            _control = control;
            _operation = operation;
            _spo = spo;
        }

        @Override
        public void done()
        {
            // The constructor accepts a null scene, so both the panel and the scene are checked
            // before use.
            if (_controlEditPanel != null && _scene != null) 
            {
                // The panel is bound to the scene and refreshed from the process object before it
                // becomes the widget panel.
                _controlEditPanel.setScene(_scene);

                _controlEditPanel.update(_spo);

                _scene.setWidgetPanel(_controlEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                // No aux panel is shown, and the accept button starts disabled before the panel
                // appears and the scene is activated.
                _scene.getSceneWidgetControl().setAuxPanel(null);
                _scene.setWidgetPanelAcceptEnabled(false);
                _scene.showWidgetPanel();
                _scene.activate();
            }
        }
    }
}
