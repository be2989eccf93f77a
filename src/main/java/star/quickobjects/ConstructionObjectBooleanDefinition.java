/*
 * Boolean construction geometry: this definition exposes the Additions and Subtractions groups and
 * sends the union and subtract sets to the server. It also triggers the rebuild that combines
 * them. Each setter runs its server command first and journals afterwards. The rebuild also tells
 * the owning construction object's observers that it changed. It offers no specific actions and no
 * geometry panel, and it edits through ConstructionObjectBooleanPanel.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.common.GeometryObjectGroup;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectBooleanPanel;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;

public class ConstructionObjectBooleanDefinition
  extends SolidBodyDefinition {

  public ConstructionObjectBooleanDefinition(ClientServerObjectKey key) {
    super(key);
  }

  public GeometryObjectGroup getAdditions() {
    return (GeometryObjectGroup) getClientServerObject("Additions");
  }

  public GeometryObjectGroup getSubtractions() {
    return (GeometryObjectGroup) getClientServerObject("Subtractions");
  }
  
  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions () {
    // A fresh empty vector is returned on each call, so a caller that adds to it changes nothing
    // shared.
    return new Vector<ConstructionObjectAction> ();
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel) {
    return null;
  }

  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject constructionObj, boolean isCreating) {
    return new ConstructionObjectBooleanPanel(constructionObj, isCreating);  
  }

  /**
   * Sets the set of construction objects that should be union'd to make the final body.
   *
   * @param unionSet vector storing the union-ed bodies
   */
  public void setConstructionBooleanUnionSet(Vector<SolidBodyConstructionObject> unionSet) {
    // The journal argument wraps the same vector sent to the server; because journaling follows
    // execute, a command that throws leaves no journal entry.
    NeoJournableArgument[] unionArray =
    { new NeoJournalObjectVectorArg(unionSet) };

    final NeoProperty args = new NeoProperty();
    args.put("ConstructionObjectBooleanDefinition", this);
    NeoCommandHelper.addClientServerObjectsTo(args, "UnionSet", unionSet);
    execute("SetConstructionBooleanUnionSet", args);

    methodToJournal("setConstructionBooleanUnionSet", unionArray);
  }

  /**
   * Sets the set of construction objects that should be subtracted to make the final body.
   *
   * @param subtractSet vector storing the objects to be subtracted
   */
  public void setConstructionBooleanSubtractSet(Vector<SolidBodyConstructionObject> subtractSet) {
    NeoJournableArgument[] subtractArray =
    { new NeoJournalObjectVectorArg(subtractSet) };

    final NeoProperty args = new NeoProperty();
    args.put("ConstructionObjectBooleanDefinition", this);
    NeoCommandHelper.addClientServerObjectsTo(args, "SubtractSet", subtractSet);
    execute("SetConstructionBooleanSubtractSet", args);

    methodToJournal("setConstructionBooleanSubtractSet", subtractArray);
  }

  /**
   * Updates the boolean construction geometry and notifies the construction object's observers.
   */
  public void updateConstructionBoolean() {
    final NeoProperty args = new NeoProperty();
    args.put("ConstructionObjectBooleanDefinition", this);
    execute("UpdateConstructionBoolean", args);

    methodToJournal("updateConstructionBoolean");
    
    // This runs after the server update and the journal entry; getConstructionObject makes another
    // server request and records its own journal call.
    getConstructionObject().getChangedObservable().notifyObservers();
  }

  @Override
  public String journalChild(ClientServerObject child) {
    // The prefix survives only for the two groups, matched by reference; for example, the
    // Additions group yields the symbol plus ".getAdditions()", while any other child takes the
    // superclass result unchanged.
    String j = asJournalSymbol() + ".";
    if (child == getAdditions()) {
      j += "getAdditions()";
    }
    else if (child == getSubtractions()) {
      j += "getSubtractions()";
    }
    else {
      j = super.journalChild(child);
    }
    return j;
  }
}
