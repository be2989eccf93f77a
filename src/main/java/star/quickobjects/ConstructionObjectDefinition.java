/*
 * Abstract base for construction-object definitions. Subclasses supply the specific actions and
 * the edit panel, while this class sets the tree-node icon and finds the owning ConstructionObject
 * through a server command. canEdit and canPosition both return true here and are not final, so
 * subclasses can change them.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickObjectNode;

/**
 * Definition of a {@link ConstructionObject}; encapsulates and manages its geometry.
 */

@StarBean(display = "Construction Geometry Definition", 
hint = "An object which encapsulates and manages geometry")
public abstract class ConstructionObjectDefinition extends QuickGeometryObjectDefinition {
  
  public ConstructionObjectDefinition(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public void setIcon(QuickObjectNode node) {
    // Every subclass shows this same icon unless it overrides the method.
    node.setIconBaseWithExtension("star/quickobjects/ui/icons/ConstructionObject.png");
  }

  
  public abstract Vector<ConstructionObjectAction> getConstructionObjectSpecificActions ();

  protected abstract ConstructionObjectEditPanel getEditPanel (ConstructionObject constructionObj, boolean isCreating);
  
  /**
   * Stores the panel in the inherited _editPanel field; getEditPanel builds its panel
   * independently and does not read this field.
   */
  public void setEditPanel(ConstructionObjectEditPanel editPanel) {
    _editPanel = editPanel;
   }
     
  /**
   * Returns the ConstructionObject for which this is a definition.
   * 
   * @return the ConstructionObject for which this is a definition
   */
  public ConstructionObject getConstructionObject() {
    // The server returns a key that is resolved through the object registry, and the call is
    // journaled with the resolved object and its class as its result.
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObjectDefinition", this);
    NeoProperty response = execute("GetConstructionObject", args);
    ClientServerObjectKey newKey =
      response.getObjectKey("ConstructionObject", getObjectRegistry());
    ConstructionObject constructionObject = (ConstructionObject) newKey.getObject();
    NeoJournableArgument[] argsArray = {};
    methodToJournal("getConstructionObject", 
                    argsArray, 
                    constructionObject, 
                    ConstructionObject.class);  
    return constructionObject;
  }
  
  public boolean canEdit() {
    return true;
  }
  
public boolean canPosition() {
    return true;
  }
@Override
public String journalChild(ClientServerObject child) {
  String j = asJournalSymbol() + ".";
  j = super.journalChild(child);
  return j;
}
}
