// Stand-in for the host: anything that names the simulation it works on.
package star.coremodule;

public interface SimulationProcessObjectProvider
{
  SimulationProcessObject getSimulationProcessObject();
}
