// Stand-in for the host: a plot of monitored values (e.g. the residuals).
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

/** Whether its window is open is kept as property IsOpen. */
public class MonitorPlot extends NamedObject
{
  public MonitorPlot(ClientServerObjectKey key)
  {
    super(key);
  }

  public void open()
  {
    set("IsOpen", true);
  }

  public boolean isOpen()
  {
    return getBoolean("IsOpen");
  }
}
