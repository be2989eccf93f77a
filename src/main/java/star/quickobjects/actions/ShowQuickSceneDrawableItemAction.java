/*
 * Shows the selected quick scene drawable items that are hidden. The action is enabled only while
 * at least one selected item is hidden, and it is always valid, so the enabled state is what
 * governs it. Running it collects the selected items and hands them to an inner operation. That
 * operation runs under the simulation lock and passes the whole collection to the drawable handler
 * of the simulation's quick manager.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickSceneDrawableItem;
import star.quickobjects.vis.QuickDrawableHandler;

/**
 * <p>
 * Show scene drawable items managed by the quick manager.
 * </p>
 */
@StarAction(display = "Show")
public class ShowQuickSceneDrawableItemAction extends QuickManagerAction {

    // Constructor
    // ----------------------------------------------------------------------------------

    public ShowQuickSceneDrawableItemAction() {
        super();
    }

    // Overriding
    // ----------------------------------------------------------------------------------

    @Override
    public void setEnabled(boolean v) {
        // Enabling looks for the first selected item that is hidden and stops there. An empty
        // selection, or one where every item is already shown, leaves enableOption false, so a
        // request to enable ends up disabling the action. A request to disable is passed on
        // unchanged.
        if (v) {
            boolean enableOption = false;
            Collection<QuickSceneDrawableItem> objects =
                    lookupObjects(QuickSceneDrawableItem.class);
            if (!objects.isEmpty()) {
                for (QuickSceneDrawableItem qsdi : objects) {
                    if (qsdi.isHidden()) {
                        enableOption = true;
                        break;
                    }
                }
            }
            super.setEnabled(enableOption);
        } else {
            super.setEnabled(v);
        }
    }

    @Override
    public boolean isValid() {
        // Always valid, so whether the action can be used depends only on setEnabled.
        return true;
    }

    public void performAction() {
        // The full selection is passed on, including items that are already visible, so the
        // drawable handler receives every selected item and not only the hidden ones.
        Collection<QuickSceneDrawableItem> objects =
                this.lookupObjects(QuickSceneDrawableItem.class);
        new ShowQuickSceneDrawableItemOperation(getSimulationProcessObject(), objects).execute();
    }

    // Builtin Classes
    // ----------------------------------------------------------------------------------

    @StarOperation(title = "Show Quick Scene Drawable Items")
    private class ShowQuickSceneDrawableItemOperation extends SimulationLockOperation {

        // Variables
        private Collection<QuickSceneDrawableItem> _objects = null;

        public ShowQuickSceneDrawableItemOperation(SimulationProcessObject spo,
                Collection<QuickSceneDrawableItem> objects) {
            super(spo);
            // The collection is held as given and read later when the locked operation runs.
            _objects = objects;
        }

        protected void performAction() {
            // The quick manager is resolved from the operation's simulation when the operation
            // runs, not when the action was created.
            QuickDrawableHandler dh =
                    QuickManager.getManager(getSimulation()).getDrawableHandler();
            dh.showQuickSceneDrawableItems(_objects);
        }
    }
}
