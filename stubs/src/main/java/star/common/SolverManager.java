// Stand-in for the host: the simulation's solvers and its residual plot.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

/** The solvers are children; the residual plot is the child "Residuals". */
public class SolverManager extends ClientServerObjectManager<Object>
{
  public SolverManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The solver of that class, or null. */
  @SuppressWarnings("unchecked")
  public <T> T hasSolver(Class<T> type)
  {
    for (Object o : getChildren())
    {
      if (type.isInstance(o))
      {
        return (T) o;
      }
    }
    return null;
  }

  public <T> T getSolver(Class<T> type)
  {
    return hasSolver(type);
  }

  public MonitorPlot getResidualPlot()
  {
    MonitorPlot plot = (MonitorPlot) getClientServerObject("Residuals");
    return plot != null ? plot : getObjectRegistry().create(MonitorPlot.class, "Residuals", this);
  }
}
