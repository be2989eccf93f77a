// Stand-in for the host: the solver of the pressure correction in a segregated flow solver.
package star.segregatedflow;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** The under-relaxation factor is kept as a property. */
public class PressureSolver extends ClientServerObject
{
  public PressureSolver(ClientServerObjectKey key)
  {
    super(key);
  }

  public double getUrf()
  {
    return getDouble("Urf");
  }

  public void setUrf(double value)
  {
    set("Urf", value);
  }
}
