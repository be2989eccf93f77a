/*
 * Supplies the construction geometry submenu with its six creation actions.
 */
package star.quickobjects.actions;

import org.openide.util.actions.CallableSystemAction;

import star.locale.annotation.StarAction;

/**
 * Submenu offering the block, sphere, cylinder, cone, rectangle sheet body and circle sheet body
 * construction geometry actions.
 */
@StarAction(display = "New Construction Geometry")
public class NewConstructionObjectAction extends QuickGeometryObjectSubMenuAction {

    @Override
    public CallableSystemAction[] getAvailableActions() {
        // CallableSystemAction.get returns the shared instance of each action class, so every call
        // builds a fresh array holding the same instances.
        CallableSystemAction[] actions = 
        {
        (CallableSystemAction) CallableSystemAction.get(CreateBlockConstructionObjectAction.class),
        (CallableSystemAction) CallableSystemAction.get(CreateSphereConstructionObjectAction.class),
        (CallableSystemAction) CallableSystemAction.get(CreateCylinderConstructionObjectAction.class),
        (CallableSystemAction) CallableSystemAction.get(CreateConeFrustrumConstructionObjectAction.class),
        (CallableSystemAction) CallableSystemAction.get(CreateSheetBodyRectangleConstructionObjectAction.class),
        (CallableSystemAction) CallableSystemAction.get(CreateSheetBodyCircleConstructionObjectAction.class)
        };
        return actions;
    }

}
