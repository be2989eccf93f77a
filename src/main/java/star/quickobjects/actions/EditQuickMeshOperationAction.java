/*
 * Opens the mesh settings panel of a selected QuickMeshOperation in the quick scene. isValid
 * requires the base checks to pass and a current scene that is not editing a part. performAction
 * brings the quick scene forward and starts a SwingWorker that builds a new
 * QuickMeshOperationEditPanel in the background. done binds the panel to the scene, refreshes it
 * and shows it with apply/close mode, no aux panel and apply disabled.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.ui.QuickMeshOperationEditPanel;
import star.vis.Scene;

@StarAction(display = "Edit Mesh Settings")
public class EditQuickMeshOperationAction extends QuickManagerAction
{
    @Override
    public void initialize()
    {
        // The flag is set before super.initialize runs, so it is already present during base
        // initialisation.
        putValue("noIconInMenu", Boolean.TRUE);
        super.initialize();
    }

    @Override
    public boolean isValid()
    {
        if (!super.isValid())
            return false;

        if (getCurrentScene() == null)
            return false;

        return !getCurrentScene().isEditingPart();
    }

    public void performAction()
    {
        QuickMeshOperation operation = (QuickMeshOperation) lookupObject(QuickMeshOperation.class);

        // The operation is looked up first; the quick scene is popped forward only after that,
        // right before the current scene is read.
        popQuickSceneToFront();

        Scene scene = getCurrentScene();

        // No task starts without both an operation and a scene.
        if (operation != null && scene != null) {
            EditQuickMeshOperationTask task = 
                new EditQuickMeshOperationTask(operation, getSimulationProcessObject(), scene);
            task.execute();
        }
    }

    private class EditQuickMeshOperationTask extends SwingWorker<Void, Void>
    {
        private Scene _scene = null;
        private SimulationProcessObject _spo = null;
        private QuickMeshOperationEditPanel _operationEditPanel = null;
        private QuickMeshOperation _operation = null;

        public EditQuickMeshOperationTask(QuickMeshOperation operation, SimulationProcessObject spo, Scene scene)
        {
            _operation = operation;
            _scene = scene;
            _spo = spo;
        }

        public Void doInBackground() throws Exception
        {
            if (_operation != null)
            {
                // A fresh panel is constructed for each edit rather than fetched from the
                // operation.
                _operationEditPanel = new QuickMeshOperationEditPanel(_operation);
            }

            return null;
        }

        @Override
        public void done()
        {
            if (_operationEditPanel != null)
            {
                _operationEditPanel.setScene(_scene);

                _operationEditPanel.update(_spo);

                _scene.setWidgetPanel(_operationEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                _scene.getSceneWidgetControl().setAuxPanel(null);

                // Apply is disabled on the panel itself after it is installed and before the scene
                // is shown and activated.
                _operationEditPanel.enableApplyButton(false);

                _scene.showWidgetPanel();
                _scene.activate();
            }
        }
    }
}
