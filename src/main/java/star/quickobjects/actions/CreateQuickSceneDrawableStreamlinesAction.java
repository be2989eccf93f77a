/*
 * Menu action that asks the QuickSceneDrawableItemManager found in the lookup for a new
 * streamlines drawable item. The manager is looked up again on each call to
 * createSceneDrawableItem, so the result comes from whatever manager the lookup holds at that
 * moment.
 */
package star.quickobjects.actions;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneDrawableItemManager;
import star.quickobjects.QuickSceneDrawableStreamlines;

@StarAction(display = "Streamlines")
public class CreateQuickSceneDrawableStreamlinesAction extends CreateQuickSceneDrawableItemAction {

    @Override
    public QuickSceneDrawableStreamlines createSceneDrawableItem() {
        QuickSceneDrawableItemManager manager = (QuickSceneDrawableItemManager) lookupObject(QuickSceneDrawableItemManager.class);

        return manager.createDrawableStreamlines();
    }

    @Override
    protected String iconResource() {
        return "star/quickobjects/ui/icons/PartStreamNodeIcon.png";
    }

    @Override
    protected JMenuItem getPopupPresenter(Action action) {
        JMenuItem jmi = super.getPopupPresenter(action);
        // The popup item from the superclass is given the action's SMALL_ICON value, so the menu
        // entry shows the same small icon as the action.
        jmi.setIcon((Icon) getValue(Action.SMALL_ICON));
        return jmi;
    }
}
