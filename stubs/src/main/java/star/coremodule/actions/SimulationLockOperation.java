// Stand-in for the host: an operation run under the simulation lock.
package star.coremodule.actions;

import java.util.ArrayList;
import java.util.List;

import star.common.Simulation;
import star.coremodule.SimulationProcessObject;

/**
 * execute() runs start(), then performAction() while holding the simulation's lock, then finish(),
 * all on the caller's thread; an operation that a finish() starts runs once that finish() is done.
 */
public abstract class SimulationLockOperation
{
  private final SimulationProcessObject _spo;

  public SimulationLockOperation(SimulationProcessObject spo)
  {
    _spo = spo;
  }

  public SimulationProcessObject getSimulationProcessObject()
  {
    return _spo;
  }

  public Simulation getSimulation()
  {
    return _spo == null ? null : _spo.getSimulation();
  }

  /** Runs before performAction(), outside the lock. */
  protected void start()
  {
  }

  protected abstract void performAction();

  /** Runs after performAction(), outside the lock. */
  protected void finish()
  {
  }

  /** The operations started by a finish() on this thread, run once that operation is done. */
  private static final ThreadLocal<List<SimulationLockOperation>> _startedInFinish = new ThreadLocal<List<SimulationLockOperation>>();

  public void execute()
  {
    if (_startedInFinish.get() != null)
    {
      _startedInFinish.get().add(this);
      return;
    }
    start();
    synchronized (_spo == null ? this : _spo)
    {
      performAction();
    }
    List<SimulationLockOperation> next = new ArrayList<SimulationLockOperation>();
    _startedInFinish.set(next);
    try
    {
      finish();
    }
    finally
    {
      _startedInFinish.remove();
    }
    for (SimulationLockOperation o : next)
    {
      o.execute();
    }
  }
}
