/*
 * A named report over one field function and a group of report items, held on the server. The
 * field is read as a named child object and set through a journaled server command. The items are
 * replaced in the local group, followed by a property change event. Renaming depends on the quick
 * scene, and copying is always allowed.
 */
package star.quickobjects;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.FieldFunction;
import star.common.Simulation;
import star.quickobjects.ui.QuickPostReportEditPanel;

public class QuickPostReport extends NamedObject
{
  public QuickPostReport(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * Returns false when the quick manager has no scene. Otherwise it returns true only while no
   * part is being edited in that scene.
   */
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

  public QuickPostReportManager getPostReportManager()
  {
    return (QuickPostReportManager)getParent();
  }

  public QuickPostReportEditPanel getEditPanel(boolean isCreating)
  {
    return new QuickPostReportEditPanel(this, isCreating);
  }

  public FieldFunction getReportField()
  {
    return (FieldFunction)getClientServerObject("ReportField");
  }

  public Simulation getSimulation()
  {
    return getPostReportManager().getSimulation();
  }

  public QuickReportItemGroup getReportItems()
  {
    return (QuickReportItemGroup)getClientServerObject("ReportItems");
  }

  /**
   * Replaces the group's contents first and only then fires the ReportItems change, so listeners
   * see the new items.
   */
  public void setReportItems(Collection<NamedObject> reportItems)
  {
    getReportItems().setObjects(reportItems);
    
    firePropertyChange("ReportItems");
  }
  
  public void setReportField(FieldFunction field)
  {
    NeoProperty args = new NeoProperty();

    args.put("ReportField", field);

    // The field function goes into the journal array directly, so it has to be a journable
    // argument itself.
    NeoJournableArgument[] argsArray = {field};

    methodToJournal("setReportField", argsArray);

    execute("SetQuickPostReportField", args);
  }

  /**
   * Asks the server whether the field is a sum field. This query is not journaled.
   */
  public boolean isSumField(FieldFunction field)
  {
    NeoProperty args = new NeoProperty();

    args.put("FieldFunction", field);

    NeoProperty response = execute("IsFieldQuickPostReportSumField", args);

    return response.getBoolean("IsSumField");
  }

  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";

    if (child == getReportItems())
    {
      j += "getReportItems()"; 
    }
    else
    {
      j = super.journalChild(child);
    }

    return j;
  }

  public boolean canCopy() 
  {
    return true;
  }
}
