/*
 * Named item that holds a group of Quick parts, exposes a part supplied by subclasses, and reaches
 * its simulation through the manager that is its parent.
 */
package star.quickobjects;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Part;
import star.common.Simulation;
import star.quickobjects.ui.QuickDerivedDataItemEditPanel;

public abstract class QuickDerivedDataItem extends NamedObject {

  public QuickDerivedDataItem(ClientServerObjectKey key) {
    super(key);
  }

  public boolean canRename() {
    // Renaming follows the same rule as the custom mesh control: it is refused with no scene, or
    // while a part is being edited.
    QuickManager qm = QuickManager.getManager(getSimulation());
    if (qm.getScene()==null){
      return false;
    }
    return !qm.getScene().isEditingPart();
  }
  
  public abstract QuickDerivedDataItemEditPanel getEditPanel(boolean create);
  
  public QuickDerivedDataItemManager getDerivedDataItemManager(){
    return (QuickDerivedDataItemManager)getParent();
  }

  public Simulation  getSimulation(){
    return getDerivedDataItemManager().getSimulation();
  }
  
  public QuickPartGroup getQuickParts(){
    return (QuickPartGroup)getClientServerObject("DerivedDataItemQuickParts");
  }
  
  public void setQuickParts(Collection<QuickPart> quickParts){
    // Replaces the group's contents, then fires a change on DerivedDataItemQuickParts so listeners
    // see the new set.
    getQuickParts().setObjects(quickParts);
    firePropertyChange("DerivedDataItemQuickParts");
  }
  
  public abstract Part getPart();
  
  @Override
  public String journalChild(ClientServerObject child){
    String j = this.asJournalSymbol() + ".";
    // The parts group is journaled as a getQuickParts call on this item; any other child uses the
    // inherited text.
    if(child == getQuickParts()){
      j+="getQuickParts()";
    }else{
      j = super.journalChild(child);
    }
    return j;
  }
}
