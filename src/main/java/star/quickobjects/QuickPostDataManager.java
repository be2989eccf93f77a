/*
 * Sits below QuickManager and holds three named server child managers: plots, derived data items
 * and reports. getChildren returns them in a fixed order. Plot creation is forwarded to the plot
 * manager. journalChild maps each child back to its getter so journal code can reach it.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.Simulation;
import star.locale.annotation.StarBean;

@StarBean(display="Results")
public class QuickPostDataManager extends AbstractQuickResultsManager
{
  public QuickPostDataManager(ClientServerObjectKey key)
  {
    super(key);
  }
  
  public QuickManager getQuickManager()
  {
    return (QuickManager)getParent();
  }
  
  public Simulation getSimulation()
  {
    return getQuickManager().getSimulation();
  }
  
  public QuickDerivedDataItemManager getDerivedDataItemManager()
  {
    return (QuickDerivedDataItemManager)getClientServerObject("DerivedDataItemManager");
  }
  
  public QuickPostReportManager getPostReportManager()
  {
    return (QuickPostReportManager)getClientServerObject("PostReportManager");
  }
  
  public QuickPlotManager getPlotManager()
  {
    return (QuickPlotManager)getClientServerObject("PlotManager");
  }
  
  /**
   * Returns false unconditionally, whatever the child managers hold.
   */
  public boolean isEmpty()
  {
    return false;
  }
  
  /**
   * Fixes the child order as plots, then derived data, then reports. Each getter looks up its
   * child by name on every call.
   */
  public Collection<Object> getChildren()
  {
    Vector<Object> objects = new Vector<>();
    
    objects.add(getPlotManager());
    objects.add(getDerivedDataItemManager());
    objects.add(getPostReportManager());
    
    return objects;
  }

  public QuickPostDataPlot createDataPlot()
  {
    return getPlotManager().createDataPlot();
  }
  
  /**
   * Compares the child by identity against each named child manager. For the plot manager, the
   * result is this manager's journal symbol followed by getPlotManager().
   */
  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";

    // Derived Data Item Manager
    if (child == getDerivedDataItemManager())
    {
      j += "getDerivedDataItemManager()"; 
    }
    // Post Report Manager
    else if (child == getPostReportManager())
    {
      j += "getPostReportManager()"; 
    }
    // Plot Manager
    else if (child == getPlotManager())
    {
      j += "getPlotManager()"; 
    }
    else
    {
      j = super.journalChild(child);
    }
		
    return j;
	}

  public Class<? extends ClientServerObject> getManagedType()
  {
    return QuickPostDataItem.class;
  }
}
