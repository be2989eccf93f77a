/*
 * Submenu offering surface and volume custom mesh control creation, available only when the
 * inherited check passes and the current scene is not editing a part.
 */
package star.quickobjects.actions;

import org.openide.util.actions.CallableSystemAction;

import star.locale.annotation.StarAction;

@StarAction(display = "New")
public class NewQuickCustomMeshControlAction extends QuickManagerSubMenuAction {

    @Override
    public boolean isValid()
    {
        if (!super.isValid())
        {
            return false;
        }

        // Checking validity also brings the quick scene to front before the current scene is read.
        popQuickSceneToFront();
        if(getCurrentScene() == null)
        {
            return false;
        }
        else
        {
            return !getCurrentScene().isEditingPart();
        }
    }
    
    @Override
    public CallableSystemAction[] getAvailableActions() {
        CallableSystemAction[] actions = 
        {
        (CallableSystemAction) CallableSystemAction.get(CreateQuickSurfaceCustomMeshControlAction.class),
        (CallableSystemAction) CallableSystemAction.get(CreateQuickVolumeCustomMeshControlAction.class)
        };
        return actions;
    }

}
