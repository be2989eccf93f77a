/*
 * Supplies the isosurface variant of the scene drawable item action. Its factory method asks the
 * drawable item manager for a new isosurface, and its popup menu item carries an icon.
 */
package star.quickobjects.actions;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneDrawableIsoSurface;
import star.quickobjects.QuickSceneDrawableItemManager;

/**
 * Action class to create scene drawable isosurfaces.
 */
@StarAction (display="IsoSurface")
public class CreateQuickSceneDrawableIsoSurfaceAction extends CreateQuickSceneDrawableItemAction {

  @Override
  public QuickSceneDrawableIsoSurface createSceneDrawableItem() {
    QuickSceneDrawableItemManager manager = (QuickSceneDrawableItemManager)lookupObject(QuickSceneDrawableItemManager.class);
    return manager.createDrawableIsoSurface();
  }

  @Override
  protected String  iconResource() {
    // Classpath location of the icon image for this action.
    return "star/quickobjects/ui/icons/PartIsoNodeIcon.png";
  }

  @Override
  protected JMenuItem getPopupPresenter(Action action) {
     JMenuItem jmi = super.getPopupPresenter(action);
     // Copies the action's SMALL_ICON value onto the menu item the superclass built.
     jmi.setIcon((Icon)getValue(Action.SMALL_ICON));
     return jmi;
   }

}
