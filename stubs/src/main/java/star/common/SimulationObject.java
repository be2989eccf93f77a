// Stand-in for the host: a server object that lives in a simulation.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class SimulationObject extends ClientServerObject
{
  public SimulationObject(ClientServerObjectKey key)
  {
    super(key);
  }

  public Simulation getSimulation()
  {
    return (Simulation) getRootObject();
  }

  /** Reports progress to the simulation's output. */
  public void notifyProgress(String message)
  {
    getSimulation().println(message);
  }
}
