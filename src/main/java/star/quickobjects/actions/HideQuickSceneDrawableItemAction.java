/*
 * Hides the selected Quick scene drawable items under a simulation lock. isValid always returns
 * true, so availability depends on setEnabled. setEnabled enables the action only when at least
 * one selected item is not hidden. The operation hides all the items through the drawable handler
 * of the simulation's QuickManager.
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

@StarAction(display="Hide")
public class HideQuickSceneDrawableItemAction extends QuickManagerAction {


  @Override
  public void setEnabled(boolean enabled) {
    if (enabled) {
      boolean enableOption = false;
      Collection<QuickSceneDrawableItem> objects = lookupObjects(QuickSceneDrawableItem.class);

      // For example, when every selected item is hidden, or none is selected, enableOption stays
      // false and the action is disabled.
      if (!objects.isEmpty()) {
        for (QuickSceneDrawableItem qsdi : objects) {
          if (!qsdi.isHidden()) {
            enableOption = true;
            break;
          }
        }
      }

      super.setEnabled(enableOption);
    } else {
      super.setEnabled(enabled);
    }
  }

  @Override
  public boolean isValid() {
   return true;
  }

  @Override
  public void performAction() {
    // The looked-up collection is passed to the operation as it is, without copying it into a
    // Vector.
    Collection<QuickSceneDrawableItem> objects = lookupObjects(QuickSceneDrawableItem.class);

    new HideQuickSceneDrawableItemAction.HideQuickSceneDrawableItemOperation(getSimulationProcessObject(), objects).execute();
  }

  @StarOperation(title = "Hide Quick Scene Drawable Items")
  private class HideQuickSceneDrawableItemOperation extends SimulationLockOperation {
    private Collection<QuickSceneDrawableItem> _objects = null;

    public HideQuickSceneDrawableItemOperation(SimulationProcessObject spo,
        Collection<QuickSceneDrawableItem> objects) {
      super(spo);
      _objects = objects;
    }

    protected void performAction() {
      // The handler is found from the operation's own simulation rather than from any of the
      // items.
      QuickDrawableHandler dh = QuickManager.getManager(getSimulation()).getDrawableHandler();
      dh.hideQuickSceneDrawableItems(_objects);
    }
  }
}
