// Stand-in for the host: an operation run under the simulation lock.
package star.coremodule.actions;

import star.common.Simulation;
import star.coremodule.SimulationProcessObject;

/**
 * execute() runs start(), then performAction() while holding the simulation's lock, then finish(),
 * all on the caller's thread.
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

  public void execute()
  {
    start();
    synchronized (_spo == null ? this : _spo)
    {
      performAction();
    }
    finish();
  }
}
