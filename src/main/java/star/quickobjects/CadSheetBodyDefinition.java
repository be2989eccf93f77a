/*
 * Sheet-body counterpart of CadBodyDefinition: it reuses the same CadBodyPanel editor, offers no
 * type-specific actions, and assigns CAD bodies through the same journaled "SetCadBodies" server
 * command.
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
import star.quickobjects.ui.CadBodyPanel;
import star.quickobjects.ui.ConstructionObjectEditPanel;

public class CadSheetBodyDefinition extends SheetBodyDefinition {

  public CadSheetBodyDefinition(ClientServerObjectKey key) {
    super(key);
  }

  /* ConstructionObjectSpecific (Initial) Actions */
  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions() {
    return new Vector<ConstructionObjectAction>();
  }

  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject constructionObj, boolean isCreating) {
    return new CadBodyPanel(constructionObj, isCreating);
  }

  public void setBodies(Collection<Body> bodies, QuickObject instance) {
    NeoJournableArgument[] argsArray = {new NeoJournalObjectVectorArg(bodies)};
    // The journal entry lists only the bodies; the instance travels only in the command arguments.
    methodToJournal("setBodies", argsArray);
    Vector<Body> bodyVec = new Vector<Body>(bodies);
    NeoProperty args = new NeoProperty();
    // The key is "CadBodyDefinition" even though this is a sheet-body definition, matching the key
    // CadBodyDefinition uses with the same SetCadBodies command.
    args.put("CadBodyDefinition", this);
    args.put("Instance", instance);
    NeoCommandHelper.addClientServerObjectsTo(args, "Bodies", bodyVec);
    execute("SetCadBodies", args);
  }
}
