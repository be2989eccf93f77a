// Stand-in for the host: the segregated energy solver, with its fluid and solid under-relaxation factors.
package star.segregatedenergy;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class SegregatedEnergySolver extends ClientServerObject
{
  public SegregatedEnergySolver(ClientServerObjectKey key)
  {
    super(key);
  }

  public double getFluidUrf()
  {
    return getDouble("FluidUrf");
  }

  public void setFluidUrf(double value)
  {
    set("FluidUrf", value);
  }

  public double getSolidUrf()
  {
    return getDouble("SolidUrf");
  }

  public void setSolidUrf(double value)
  {
    set("SolidUrf", value);
  }
}
