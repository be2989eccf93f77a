/*
 * Definition for a solid quick object built from existing CAD bodies: it returns the CAD-body edit
 * and geometry panels and has no type-specific actions. setBodies records the call in the journal,
 * then sends the bodies, this definition and the target QuickObject to the server command
 * "SetCadBodies".
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.cadmodeler.Body;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.CadBodyGeometryPanel;
import star.quickobjects.ui.CadBodyPanel;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;

public class CadBodyDefinition extends SimpleSolidBodyDefinition {

  public CadBodyDefinition(ClientServerObjectKey key) {
    super(key);
  }

  /* ConstructionObjectSpecific (Initial) Actions */
  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions() {
    // A new empty vector is built on each call, so a caller that modifies it does not affect other
    // callers.
    return new Vector<ConstructionObjectAction>();
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel) {
    return new CadBodyGeometryPanel(quickPartEditPanel);
  }

  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject constructionObj, boolean isCreating) {
    return new CadBodyPanel(constructionObj, isCreating);
  }


  public void setBodies(Collection<Body> bodies, QuickObject instance) {
    // The journal entry holds only the bodies and is written before the command executes; the
    // instance is not part of it.
    NeoJournableArgument[] argsArray = {new NeoJournalObjectVectorArg(bodies)};
    methodToJournal("setBodies", argsArray);
    Vector<Body> bodyVec = new Vector<Body>(bodies);
    NeoProperty args = new NeoProperty();
    args.put("CadBodyDefinition", this);
    args.put("Instance", instance);
    // The bodies go under the "Bodies" key next to "CadBodyDefinition" and "Instance", giving the
    // command its three arguments.
    NeoCommandHelper.addClientServerObjectsTo(args, "Bodies", bodyVec);
    execute("SetCadBodies", args);
  }
}
