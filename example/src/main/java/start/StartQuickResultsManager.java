package start;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.quickobjects.QuickMonitorPlot;
import star.quickobjects.QuickPostDataManager;
import star.quickobjects.QuickResultObject;

/**
 * The caller's results manager, in its plainest form: the module's plots, derived data items and
 * reports, and beside them the monitor plots that the server keeps among its results.
 */
public class StartQuickResultsManager extends QuickPostDataManager
{
  public StartQuickResultsManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** It holds results of every kind, the monitor plots among them. */
  public Class<? extends ClientServerObject> getManagedType()
  {
    return QuickResultObject.class;
  }

  /** The module's three managers, then the monitor plots. */
  public Collection<Object> getChildren()
  {
    Collection<Object> children = super.getChildren();
    for (ClientServerObject result : getObjects())
    {
      if (result instanceof QuickMonitorPlot)
      {
        children.add(result);
      }
    }
    return children;
  }
}
