// Stand-in for the host: a size as a percentage of the base size.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;

public class RelativeSize extends ClientServerObject
{
  public RelativeSize(ClientServerObjectKey key)
  {
    super(key);
  }

  public double getPercentage()
  {
    return getDouble("Percentage");
  }

  public void setPercentage(double percentage)
  {
    set("Percentage", percentage);
  }

  /** The length that the percentage stands for, as the server last worked it out. */
  public ScalarPhysicalQuantity getAbsoluteSize()
  {
    ClientServerObject o = getClientServerObject("AbsoluteSize");
    if (o == null)
    {
      o = getObjectRegistry().create(ScalarPhysicalQuantity.class, "AbsoluteSize", this);
    }
    return (ScalarPhysicalQuantity) o;
  }
}
