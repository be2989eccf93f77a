/*
 * Submenu offering point and line probe creation, available only when a current scene exists and
 * is not editing a part.
 */
package star.quickobjects.actions;

import org.openide.util.actions.CallableSystemAction;

import star.locale.annotation.StarAction;

@StarAction(display = "New")
public class NewQuickDerivedDataItemAction extends QuickManagerSubMenuAction 
{
    @Override
    public boolean isValid()
    {
        // Unlike the mesh control submenu, no inherited check runs first; the quick scene is
        // brought to front before the current scene is read.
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
            (CallableSystemAction) CallableSystemAction.get(CreateQuickDerivedDataPointProbeAction.class),
            (CallableSystemAction) CallableSystemAction.get(CreateQuickDerivedDataLineProbeAction.class)
        };
        return actions;
    }
}
