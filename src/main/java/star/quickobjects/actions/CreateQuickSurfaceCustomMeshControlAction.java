/*
 * Starts creating a surface custom mesh control. It brings the quick scene forward, then runs the
 * surface edit task nested in EditQuickCustomMeshControlAction with a null control, the manager's
 * mesh operation and the current scene. isValid also brings the quick scene forward and is true
 * only when a scene is current.
 */
package star.quickobjects.actions;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickCustomMeshControlManager;

@StarAction(display = "Surface Control")
public class CreateQuickSurfaceCustomMeshControlAction extends QuickManagerAction {

    public void performAction() {
        QuickCustomMeshControlManager manager = (QuickCustomMeshControlManager) lookupObject(QuickCustomMeshControlManager.class);

        popQuickSceneToFront();

        EditQuickCustomMeshControlAction.EditSurfaceControlTask task
                = new EditQuickCustomMeshControlAction.EditSurfaceControlTask(getSimulationProcessObject(),
                        null,
                        manager.getQuicMeshOperation(),
                        getCurrentScene());

        task.execute();
    }

    @Override
    public boolean isValid() {
        popQuickSceneToFront();

        if (getCurrentScene() == null) {
            return false;
        }
        return true;
    }
}
