// Stand-in for the host: runs the solver and counts its iterations and time levels.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoSubject;

/** Kept as properties: CurrentIteration, CurrentTimeLevel. */
public class SimulationIterator extends ClientServerObject
{
  private final NeoSubject _iterationObservable = new NeoSubject();

  public SimulationIterator(ClientServerObjectKey key)
  {
    super(key);
  }

  public int getCurrentIteration()
  {
    return getInt("CurrentIteration");
  }

  public int getCurrentTimeLevel()
  {
    return getInt("CurrentTimeLevel");
  }

  /** Told of iterations, e.g. with an IterationNotifier.IterationSetCompleteNotifier. */
  public NeoSubject getIterationObservable()
  {
    return _iterationObservable;
  }
}
