/*
 * Composite CAD feature whose children are visible only when the Quick manager's 3D CAD debugging
 * string contains SHOW_LEAF_FEATURES; without that flag it reports itself empty and childless.
 * Children are ordered by feature index, and the composite feature manager is journaled as a
 * getter call on this feature.
 */
package star.quickobjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CompositeFeature;
import star.cadmodeler.Feature;
import star.locale.annotation.StarBean;

/**
 * QuickCompositeFeature is used to wrap a composite CAD feature. 
 */

@StarBean(display="Quick Composite Feature")
public class QuickCompositeFeature extends CompositeFeature {

  public QuickCompositeFeature(ClientServerObjectKey key) {
    super(key);
  }

  public boolean isEmpty() {
    String debugString = getQuickManager().get3DCadDebuggingString();
    // Without the flag the feature reads as empty even when it has children, which keeps isEmpty
    // consistent with getChildren.
    if (!debugString.contains("SHOW_LEAF_FEATURES")) {
      return true;
    }
    return getCompositeFeatureManager().getChildren().isEmpty();
  }

  @Override
  public Collection<Object> getChildren() {
    String debugString = getQuickManager().get3DCadDebuggingString();
    if (debugString.contains("SHOW_LEAF_FEATURES")) {
      return getCompositeFeatureManager().getChildren();
    }
    
    return new ArrayList<>();
  }  

  /**
   * Comparator class for feature components.
   */
  private static class IndexComparator implements Comparator<Object> {    
    @Override
    public int compare(Object o1, Object o2) {
      // Both objects must be Feature instances. For example, indices 3 and 1 compare as 3 > 1, so
      // the feature with index 1 sorts first.
      Integer i1 = new Integer(((Feature) o1).getIndex());
      Integer i2 = new Integer(((Feature) o2).getIndex());
      return i1.compareTo(i2);
    }
  }

  public Comparator<Object> getChildrenComparator() {
    return new IndexComparator();
  }

  /** See ClientServerObject#journalChild(ClientServerObject) */
  @Override
  public String journalChild(ClientServerObject child) {
    String j = this.asJournalSymbol() + ".";

    if (child == getCompositeFeatureManager()) {
      j += "getCompositeFeatureManager()";
    } else {
        // Any other child uses the inherited journal text, and the prefix built above is
        // discarded.
        j = super.journalChild(child);
    }

    return j;
  }  
  
  public QuickManager getQuickManager() {
    return (QuickManager) getModel().getSimulation().get(QuickManager.class);
    }

}
