// Stand-in for the host: a subject that tells its observers when it changes.
package star.base.neo;

import java.util.ArrayList;
import java.util.List;

public class NeoSubject
{
  private final List<NeoObserver> _observers = new ArrayList<NeoObserver>();

  public void addObserver(NeoObserver observer)
  {
    if (!_observers.contains(observer))
    {
      _observers.add(observer);
    }
  }

  public void deleteObserver(NeoObserver observer)
  {
    _observers.remove(observer);
  }

  public void notifyObservers()
  {
    notifyObservers(null);
  }

  public void notifyObservers(Object arg)
  {
    for (NeoObserver o : new ArrayList<NeoObserver>(_observers))
    {
      o.update(this, arg);
    }
  }
}
