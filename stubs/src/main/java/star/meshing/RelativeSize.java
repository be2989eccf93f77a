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

  /**
   * The length that the percentage stands for: percentage times the base size over 100, in the
   * base size's units (a named child, made on first use and brought in line on each call).
   */
  public ScalarPhysicalQuantity getAbsoluteSize()
  {
    ScalarPhysicalQuantity size = part(ScalarPhysicalQuantity.class, "AbsoluteSize");
    BaseSize base = getParent() instanceof RelativeOrAbsoluteSize ? ((RelativeOrAbsoluteSize) getParent()).findBaseSize() : null;
    if (base != null)
    {
      size.setValueAndUnits(getPercentage() * base.getRawValue() / 100, base.getUnits());
    }
    return size;
  }
}
