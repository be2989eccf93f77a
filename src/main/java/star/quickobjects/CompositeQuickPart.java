/*
 * Quick part that groups child quick parts held in the QuickPartManager stored under
 * "ChildQuickParts". Geometry queries use the "CompositePart" object when it exists and otherwise
 * gather results recursively from each child; surface, leaf and emptiness queries always go
 * through the child manager. journalChild gives that manager a journal path through
 * getChildQuickParts().
 */
package star.quickobjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.CompositePart;
import star.common.GeometryPart;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.QuickPartAction;

@StarBean(display = "Composite QuickPart",
          hint = "A composite QuickPart",
          visualId = "CompositePartNodeIcon"
          )
public class CompositeQuickPart extends QuickPart implements ManagesQuickParts, Comparable {

  public CompositeQuickPart(ClientServerObjectKey key) {
    super(key);
  }
  
  @Override
  public PlacementFeatureBase getPlacementFeature() {
    // A composite has no placement of its own, so callers must handle null.
    return null;
  }

  @Override
  public Collection<GeometryPart> getGeometryParts()
  {
    ArrayList<GeometryPart> parts = new ArrayList<GeometryPart>();
    // If the CompositePart exists the result is that single part and children are not visited;
    // only without it are child geometry parts collected, recursing through nested composites.
    CompositePart composite = (CompositePart) this.getClientServerObject("CompositePart");
    if (composite != null) {
      parts.add(composite);
    } else {
      for (QuickPart qp : getChildQuickParts().getQuickParts()) {
        parts.addAll(qp.getGeometryParts());
      }
    }
    
    return parts;
  }

  @Override
  public Collection<GeometryPart> getLeafGeometryParts()
  {
    ArrayList<GeometryPart> parts = new ArrayList<GeometryPart>();
    CompositePart composite = (CompositePart) getClientServerObject("CompositePart");
    if (composite != null) {
      // Leaves come from the CompositePart's own leaf list when present; otherwise each child's
      // leaves are gathered recursively.
      parts.addAll(composite.getLeafParts());
    } else {
      for (QuickPart qp : getChildQuickParts().getQuickParts()) {
        parts.addAll(qp.getLeafGeometryParts());
      }
    }
    
    return parts;
  }  
  
  @Override
  public Collection<QuickPartSurface> getQuickPartSurfaces()
  {
    ArrayList<QuickPartSurface> parts = new ArrayList<QuickPartSurface>();
    for (QuickPart qp : getChildQuickParts().getQuickParts()) {
      parts.addAll(qp.getQuickPartSurfaces());
    }
    return parts;
  }
  
  @Override
  public Collection<QuickPart> getLeafQuickParts() {
    ArrayList<QuickPart> leafQuickParts = new ArrayList<QuickPart>();
    // Copies the manager's leaf list into a new ArrayList so the caller gets its own collection.
    for (QuickPart qp: getChildQuickParts().getLeafQuickParts()) {
      leafQuickParts.add(qp);
    }
    return leafQuickParts;
  }
  
  @Override
  public Vector<QuickPartAction> getQuickPartSpecificActions() { 
    return new Vector<QuickPartAction>();
  }

  @Override
  public QuickPartManager getQuickPartManager() {
    return this.getChildQuickParts();
  }
  
  public QuickPartManager getChildQuickParts() {
    return (QuickPartManager) getClientServerObject("ChildQuickParts");
  }

  @Override
  public NeoSubject getChangedObservable() {
    return getChildQuickParts().getChangedObservable();
  }

  @Override
  public boolean isEmpty() {
    return getChildQuickParts().isEmpty();
  }
  
  @Override
  public Collection<Object> getChildren() {
    // The "Keys" property is checked first; when it is null an empty list is returned instead of
    // asking the manager for children.
    return getChildQuickParts().getProperty("Keys") != null ?
            getChildQuickParts().getChildren() : Collections.emptyList();
  }
  
  @Override
  public int compareTo(Object anotherObject) {
    // Ordering is by toString text, so two composites with the same display string compare as
    // equal; anotherObject must not be null.
    return toString().compareTo(anotherObject.toString());
  }
  
  /**
   * Explodes this list of composite Quick Parts.
   * @param parts A collection of composite Quick Parts to explode.
   */
  public void explode( List<?> parts ) {
    // Only CompositeQuickPart entries are passed to the server and other objects are dropped,
    // while the journal entry records the full original list.
    List<CompositeQuickPart> typeChecked = new ArrayList<CompositeQuickPart>(parts.size());
    for(Object o :parts){
      if( o instanceof CompositeQuickPart ){
        typeChecked.add( (CompositeQuickPart) o );
      }
    }
    NeoJournableArgument[] argsArray = {new NeoJournalObjectVectorArg((Collection<?>) parts)};
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "CompositeQuickParts", typeChecked);
    methodToJournal("explode", argsArray);
    execute("ExplodeCompositeQuickParts", args);
  }
  
  /**
   * Determines whether every leaf QuickPart of this composite is a copyable
   * QuickPartInstance.
   * @return true if all leaf QuickParts are copyable instances, false otherwise
   */
  public boolean isCopyable() {
    // Returns false at the first leaf that is not a QuickPartInstance or is not copyable; a
    // composite with no leaves returns true.
    for (QuickPart leafPart: getLeafQuickParts()) {
      if (leafPart instanceof QuickPartInstance) {
        QuickPartInstance qpi = (QuickPartInstance)leafPart;
        if (!qpi.isCopyable()) {
          return false;
        }
      } else {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public String journalChild(ClientServerObject child) {
    // Only the child manager gets a path built here; any other child falls back to the superclass,
    // whose result replaces the prefix computed above.
    String j = this.asJournalSymbol() + ".";
    if(child == this.getChildQuickParts()) {
      j = j + "getChildQuickParts()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }
}
