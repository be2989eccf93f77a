/*
 * Creates a quick scene object and opens its edit panel in the current scene. performAction brings
 * the quick scene forward and starts a SwingWorker, but only when a scene is current.
 * doInBackground asks the scene manager for the new object and builds its panel off the event
 * thread. done installs the panel, switches the widget control to OK/Cancel, shows the panel and
 * activates the scene. The action is valid only when a scene is current and no part is being
 * edited in it.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.QuickSceneObject;
import star.quickobjects.ui.QuickSceneObjectEditPanel;
import star.vis.Scene;

@StarAction(display = "New")
public class CreateQuickSceneObjectAction extends QuickManagerAction {

    public void performAction() {
        QuickSceneManager manager = (QuickSceneManager) lookupObject(QuickSceneManager.class);

        popQuickSceneToFront();

        Scene scene = getCurrentScene();

        if (scene != null) {
            new CreateQuickSceneObjectTask(getSimulationProcessObject(), manager).execute();
        }
    }

    @Override
    public boolean isValid() {
        if (getCurrentScene() == null) {
            return false;
        }
        return !getCurrentScene().isEditingPart();
    }

    /**
     * This is an overridable hook, and the task calls it from doInBackground, so it runs on the
     * worker thread and not on the event thread.
     */
    protected QuickSceneObjectEditPanel createEditPanel(QuickSceneObject sceneObject) {
        return sceneObject.getEditPanel(true);
    }

    private class CreateQuickSceneObjectTask extends SwingWorker<Void, Void> {

        private QuickSceneManager _sceneManager = null;
        private QuickSceneObject _sceneObject = null;
        private QuickSceneObjectEditPanel _sceneObjectPanel = null;
        private Scene _scene = getCurrentScene();

        public CreateQuickSceneObjectTask(SimulationProcessObject spo, QuickSceneManager manager) {
            _sceneManager = manager;
        }

        @Override
        public Void doInBackground() {
            _sceneObject = _sceneManager.createSceneObject();

            // When the manager returns null, no panel is built and done then changes nothing.
            if (_sceneObject != null) {
                _sceneObjectPanel = createEditPanel(_sceneObject);
            }
            return null;
        }

        @Override
        public void done() {
            if (_sceneObjectPanel != null && _scene != null) {
                // The panel goes to the scene that was current when the action was started.
                _sceneObjectPanel.setScene(_scene);
                _scene.setWidgetPanel(_sceneObjectPanel);
                _scene.getSceneWidgetControl().setModeToOkCancel();
                _scene.showWidgetPanel();
                _scene.activate();
            }
        }
    }
}
