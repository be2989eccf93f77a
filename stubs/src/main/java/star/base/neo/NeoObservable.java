// Stand-in for the host: an Observable that tells its java.util.Observers each time it is notified.
package star.base.neo;

import java.util.Observable;

public class NeoObservable extends Observable
{
  @Override
  public void notifyObservers(Object arg)
  {
    setChanged();
    super.notifyObservers(arg);
  }
}
