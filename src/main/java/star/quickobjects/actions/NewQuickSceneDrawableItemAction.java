/*
 * Submenu offering section, iso-surface and streamline creation for the quick scene.
 */
package star.quickobjects.actions;

import org.openide.util.actions.CallableSystemAction;

import star.locale.annotation.StarAction;

@StarAction(display = "New")
public class NewQuickSceneDrawableItemAction extends QuickManagerSubMenuAction 
{
    @Override
    public boolean isValid()
    {
        // Checking validity has the side effect of bringing the quick scene to front, and then
        // requires a current scene that is not editing a part.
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
    public CallableSystemAction[] getAvailableActions()
    {
        CallableSystemAction[] actions = 
        {
            (CallableSystemAction) CallableSystemAction.get(CreateQuickSceneDrawableSectionAction.class),
            (CallableSystemAction) CallableSystemAction.get(CreateQuickSceneDrawableIsoSurfaceAction.class),
            (CallableSystemAction) CallableSystemAction.get(CreateQuickSceneDrawableStreamlinesAction.class)
        };
        return actions;
    }
}
