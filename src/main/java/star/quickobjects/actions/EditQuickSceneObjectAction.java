/*
 * Opens the displayer edit panel of a selected quick scene object in that object's own scene.
 * setEnabled allows the action only when exactly one object is selected. isValid brings the quick
 * scene to the front and only requires a current scene that is not editing a part. performAction
 * takes the scene from the object itself and runs a SwingWorker that builds the panel in the
 * background and shows it in done.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneObject;
import star.quickobjects.ui.QuickSceneObjectEditPanel;
import star.vis.Scene;

@StarAction(display = "Edit Displayer")
public class EditQuickSceneObjectAction extends QuickManagerAction
{

    @Override
    public void setEnabled(boolean enabled)
    {
        // When enabling, the selection decides the state: one selected object enables the action,
        // and zero or several disable it. Disabling is always passed through.
        if (enabled)
        {
            Collection<QuickSceneObject> cQSO = lookupObjects(QuickSceneObject.class);
            if (cQSO.size() == 1)
            {
                super.setEnabled(true);
                return;
            }
            else
            {
                super.setEnabled(false);
                return;
            }
        }
        else
        {
            super.setEnabled(enabled);
            return;
        }

    }

    @Override
    public boolean isValid()
    {

        popQuickSceneToFront();
        if (getCurrentScene() == null)
        {
            return false;
        }

        // The selection count is not checked here; it is enforced in setEnabled.
        return (!getCurrentScene().isEditingPart());

    }

    public void performAction()
    {

        QuickSceneObject sceneObject = (QuickSceneObject) lookupObject(QuickSceneObject.class);
        // The scene comes from the object, not from getCurrentScene, so the panel opens in the
        // object's own scene.
        Scene scene = (sceneObject != null) ? sceneObject.getScene() : null;

        // The task is only built with a non-null object and scene, and doInBackground relies on
        // that.
        if ((scene != null) && (sceneObject != null))
        {
            EditQuickSceneObjectTask task = new EditQuickSceneObjectTask(scene, sceneObject);
            task.execute();
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // //
    // $$ SwingWorker class
    // //
    // /////////////////////////////////////////////////////////////////////////

    private class EditQuickSceneObjectTask extends SwingWorker<Void, Void>
    {

        private Scene _scene = null;
        private QuickSceneObjectEditPanel _sceneObjectEditPanel = null;
        private QuickSceneObject _sceneObject = null;

        public EditQuickSceneObjectTask(Scene scene, QuickSceneObject sceneObject)
        {

            _scene = scene;
            _sceneObject = sceneObject;
        }

        @Override
        public Void doInBackground()
        {
            // Runs on the worker thread, without a null check on the object, because the
            // constructor is only reached with a non-null object.
            _sceneObjectEditPanel = _sceneObject.getEditPanel(false);
            return null;
        }

        @Override
        public void done()
        {
            if (_sceneObjectEditPanel != null)
            {
                _sceneObjectEditPanel.setScene(_scene);
                _scene.setWidgetPanel(_sceneObjectEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                // The auxiliary panel is cleared before the panel is shown.
                _scene.getSceneWidgetControl().setAuxPanel(null);
                _scene.setWidgetPanelAcceptEnabled(false);
                _scene.showWidgetPanel();
                // The scene is activated after its widget panel is shown.
                _scene.activate();
            }
        }
    }
}
