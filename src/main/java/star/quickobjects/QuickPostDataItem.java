/*
 * Base for named post-processing result items. It reaches the simulation through its parent data
 * manager and exposes a server-side group of derived data items. The edit panel comes from the
 * subclass. Renaming is allowed only while a quick scene exists and no part in it is being edited.
 */
package star.quickobjects;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.common.Simulation;
import star.quickobjects.ui.QuickPostDataItemEditPanel;

public abstract class QuickPostDataItem extends NamedObject
{
  /**
   * Set by subclasses in getEditPanel and read by updateDerivedDataItems, so a panel must have
   * been created before that update runs.
   */
  protected QuickPostDataItemEditPanel _editPanel;

  public QuickPostDataItem(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean canRename()
  {
    QuickManager qm = QuickManager.getManager(getSimulation());

    if(qm.getScene() == null)
    {
      return false;
    }
    else
    {
      return (!qm.getScene().isEditingPart());
    }
  }

  public QuickDerivedDataItemGroup getDerivedDataItems()
  {
    return (QuickDerivedDataItemGroup)getClientServerObject("DerivedDataItems");
  }
  
  public QuickPostDataManager getQuickPostDataManager()
  {
    return (QuickPostDataManager)getParent();
  }
  
  public Simulation getSimulation()
  {
    return getQuickPostDataManager().getSimulation();
  }

  public void setDerivedDataItems(Collection<QuickDerivedDataItem> derivedDataItems)
  {
    getDerivedDataItems().setObjects(derivedDataItems);

    firePropertyChange("DerivedDataItems");
  }

  public void updateDerivedDataItems(NeoProperty args) 
  {
    _editPanel.updateDerivedDataItemsSelector();
  }
  
  public abstract QuickPostDataItemEditPanel getEditPanel(boolean isCreating);

  /**
   * For the derived data item group, the journal path is this item's symbol followed by
   * getDerivedDataItems(). Any other child falls back to the superclass path.
   */
  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";

    // Derived Data Items of the Post Data Item
    if (child == getDerivedDataItems())
    {
      j += "getDerivedDataItems()"; 
    }
    else
    {
      j = super.journalChild(child);
    }

    return j;
  }
}
