/*
 * Abstract base for items drawn in quick scenes. It reaches the simulation through its parent
 * QuickSceneDrawableItemManager and keeps its parts in a QuickPartGroup child. Subclasses supply
 * the edit panel and the Part to draw. The animating and hidden flags are properties read from the
 * object, and the parts group gets its own journal path.
 */
package star.quickobjects;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Part;
import star.common.Simulation;
import star.quickobjects.ui.QuickSceneDrawableItemEditPanel;

public abstract class QuickSceneDrawableItem extends NamedObject implements QuickDrawableItem {

  public QuickSceneDrawableItem(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Renaming needs a current quick scene that is not editing a part; the scene is found through
   * the QuickManager for this item's simulation.
   */
  public boolean canRename() {
    QuickManager qm = QuickManager.getManager(getSimulation());
    if (qm.getScene() == null) {
      return false;
    }

    return (!qm.getScene().isEditingPart());
  }

  public QuickSceneDrawableItemManager getDrawItemManager() {
    // The parent is expected to be a QuickSceneDrawableItemManager; getSimulation depends on this
    // cast.
    return (QuickSceneDrawableItemManager) getParent();
  }

  public Simulation getSimulation() {
    return getDrawItemManager().getSimulation();
  }

  public QuickPartGroup getQuickParts() {
    return (QuickPartGroup) getClientServerObject("DrawItemQuickParts");
  }

  /**
   * @param quickParts Collection of QuickParts to use with this QuickSceneDrawableItem
   */
  public void setQuickParts(Collection<QuickPart> quickParts) {
    // Replaces the group's contents with the given parts and then fires DrawItemQuickParts so that
    // listeners refresh.
    getQuickParts().setObjects(quickParts);
    firePropertyChange("DrawItemQuickParts");
  }

  public boolean getIsAnimating() {
    return getBoolean("IsAnimating");
  }

  public void setIsAnimating(boolean isAnimating) {
    set("IsAnimating", isAnimating);
  }

  public abstract QuickSceneDrawableItemEditPanel getEditPanel(boolean isCreating);

  public abstract Part getPart();

  public boolean isHidden() {
    return getBoolean("IsHidden");
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    // The parts group is journaled as this item's symbol followed by ".getQuickParts()", so a
    // replay reaches it through the getter; all other children use the default path from the
    // superclass.
    if (child == getQuickParts()) {
      j += "getQuickParts()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }
}
