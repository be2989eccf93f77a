// Stand-in for the host: an object that belongs to a simulation and can name it.
package star.common;

public interface SimulationChild
{
  Simulation getSimulation();
}
