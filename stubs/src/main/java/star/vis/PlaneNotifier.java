// Stand-in for the host: tells receivers where a plane now lies.
package star.vis;

import java.util.ArrayList;
import java.util.List;

public class PlaneNotifier
{
  private final List<PlaneNotifyReceiver> _receivers = new ArrayList<PlaneNotifyReceiver>();

  public void addReceiver(PlaneNotifyReceiver receiver)
  {
    if (!_receivers.contains(receiver))
    {
      _receivers.add(receiver);
    }
  }

  public void removeReceiver(PlaneNotifyReceiver receiver)
  {
    _receivers.remove(receiver);
  }

  /** Tells each receiver the plane's origin and normal. */
  public void notifyReceivers(double[] origin, double[] normal)
  {
    for (PlaneNotifyReceiver r : new ArrayList<PlaneNotifyReceiver>(_receivers))
    {
      r.changedEvent(origin.clone(), normal.clone());
    }
  }

  /** Told when the plane moves. */
  public abstract static class PlaneNotifyReceiver
  {
    protected abstract void changedEvent(double[] origin, double[] normal);
  }
}
