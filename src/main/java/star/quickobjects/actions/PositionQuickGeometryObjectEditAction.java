/*
 * Builds the Position submenu from the seven positioning actions. The submenu is offered only
 * while a part is being edited and getValidActions returns at least one entry.
 */
package star.quickobjects.actions;

import org.openide.util.actions.CallableSystemAction;

import star.locale.annotation.StarAction;

@StarAction(display="Position...")
public class PositionQuickGeometryObjectEditAction extends QuickGeometryObjectSubMenuAction {

  @Override
  public CallableSystemAction[] getAvailableActions() {
    // CallableSystemAction.get returns the shared instance of each action class. That is the same
    // object whose fields isValid fills and whose performAction the menu item runs.
    CallableSystemAction[] actions = { CallableSystemAction.get(PositionQuickGeometryObjectSetDistanceAction.class),
                                       CallableSystemAction.get(PositionQuickGeometryObjectSnapAction.class),
                                       CallableSystemAction.get(PositionQuickGeometryObjectSetAngleAction.class),
                                       CallableSystemAction.get(PositionQuickGeometryObjectAlignAction.class),
                                       CallableSystemAction.get(PositionQuickGeometryObjectAlignAndSnapAction.class),
                                       CallableSystemAction.get(PositionQuickGeometryObjectAntiAlignAction.class),
                                       CallableSystemAction.get(PositionQuickGeometryObjectAntiAlignAndSnapAction.class) };

    return actions;
  }

  @Override
  public boolean isValid() {
    // This test comes first so the sub-actions are not evaluated outside part editing.
    if (!getCurrentScene().isEditingPart()) {
      return false;
    }

    // test for valid actions
    if (getValidActions().length > 0) {
      return true;
    }

    return false;
  }

  @Override
  public boolean isEditingAction() {
    return true;
  }   
}
