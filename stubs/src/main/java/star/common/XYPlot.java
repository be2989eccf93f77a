// Stand-in for the host: a plot of values against an x axis, which opens in a window.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

/**
 * Whether its window is open is kept as property IsOpen; its x axis is the child "XAxisType".
 */
public class XYPlot extends NamedObject
{
  public XYPlot(ClientServerObjectKey key)
  {
    super(key);
  }

  public void open()
  {
    set("IsOpen", true);
  }

  public void close()
  {
    set("IsOpen", false);
  }

  public boolean isOpen()
  {
    return getBoolean("IsOpen");
  }

  public AxisType getXAxisType()
  {
    return (AxisType) getClientServerObject("XAxisType");
  }

  /** What the x axis shows: the distance along a direction, or a scalar field. */
  public enum AxisMode
  {
    DIRECTION,
    SCALAR;

    public int getValue()
    {
      return ordinal();
    }
  }

  /**
   * The x axis: property Mode (an AxisMode, DIRECTION when unset), the children "DirectionVector"
   * and "ScalarFunction".
   */
  public static class AxisType extends ClientServerObject
  {
    public AxisType(ClientServerObjectKey key)
    {
      super(key);
    }

    public AxisMode getModeEnum()
    {
      AxisMode m = (AxisMode) getProperty("Mode");
      return m == null ? AxisMode.DIRECTION : m;
    }

    public VectorPhysicalQuantity getDirectionVector()
    {
      return (VectorPhysicalQuantity) getClientServerObject("DirectionVector");
    }

    public ScalarFunction getScalarFunction()
    {
      return (ScalarFunction) getClientServerObject("ScalarFunction");
    }
  }

  /** The field function of a scalar axis, kept as the child "FieldFunction". */
  public static class ScalarFunction extends ClientServerObject
  {
    public ScalarFunction(ClientServerObjectKey key)
    {
      super(key);
    }

    public FieldFunction getFieldFunction()
    {
      return (FieldFunction) getClientServerObject("FieldFunction");
    }
  }
}
