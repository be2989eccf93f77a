// Stand-in for the host: the solver of the velocity equations in a segregated flow solver.
package star.segregatedflow;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** The under-relaxation factor is kept as a property. */
public class VelocitySolver extends ClientServerObject
{
  public VelocitySolver(ClientServerObjectKey key)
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
