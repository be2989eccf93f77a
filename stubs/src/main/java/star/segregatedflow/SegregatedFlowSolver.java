// Stand-in for the host: the segregated flow solver, that holds its velocity and pressure solvers.
package star.segregatedflow;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class SegregatedFlowSolver extends ClientServerObject
{
  public SegregatedFlowSolver(ClientServerObjectKey key)
  {
    super(key);
  }

  public VelocitySolver getVelocitySolver()
  {
    return (VelocitySolver) getClientServerObject("VelocitySolver");
  }

  public PressureSolver getPressureSolver()
  {
    return (PressureSolver) getClientServerObject("PressureSolver");
  }
}
