/*
 * Flips the visibility of each selected quick scene object; the action is always valid.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneObject;

/**
 * <p>
 * Action to toggle scene objects visibility.
 * </p>
 */
@StarAction(display = "Toggle Visibility")
public class ToggleQuickSceneObjectVisibilityAction extends QuickManagerAction {

    // Constructor
    // ----------------------------------------------------------------------------------

    public ToggleQuickSceneObjectVisibilityAction() {
        super();
    }

    // Overriding
    // ----------------------------------------------------------------------------------

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void performAction() {
        // Each object toggles its own state, so a mixed selection stays mixed. Selected objects
        // that were shown become hidden, and those that were hidden become shown.
        Collection<QuickSceneObject> sceneObjects =
                this.lookupObjects(QuickSceneObject.class);
        for (QuickSceneObject qso : sceneObjects) {
            qso.toggleVisibility();
        }
    }
}
