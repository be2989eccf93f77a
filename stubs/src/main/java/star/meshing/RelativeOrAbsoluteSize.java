// Stand-in for the host: a size given either as a percentage of the base size or as a length.
package star.meshing;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.EnumeratedOptionInput;
import star.common.Units;

/**
 * The option says which of the two sizes counts (0 relative, 1 absolute); both are kept. Its parts
 * are named children, made on first use.
 */
public abstract class RelativeOrAbsoluteSize extends ClientServerObject
{
  public RelativeOrAbsoluteSize(ClientServerObjectKey key)
  {
    super(key);
  }

  public RelativeOrAbsoluteOption getRelativeOrAbsoluteOption()
  {
    return part(RelativeOrAbsoluteOption.class, "RelativeOrAbsoluteOption");
  }

  public EnumeratedOptionInput getRelativeOrAbsolute()
  {
    return new EnumeratedOptionInput(getRelativeOrAbsoluteOption());
  }

  public RelativeSize getRelativeSize()
  {
    return part(RelativeSize.class, "RelativeSize");
  }

  public AbsoluteSize getAbsoluteSize()
  {
    return part(AbsoluteSize.class, "AbsoluteSize");
  }

  public void setRelativeSize(double percentage)
  {
    getRelativeSize().setPercentage(percentage);
  }

  /**
   * The base size of the operation that this size belongs to (through a control, the control's
   * operation), or null.
   */
  BaseSize findBaseSize()
  {
    for (ClientServerObject o = getParent(); o != null; o = o.getParent())
    {
      AutoMeshOperation operation = null;
      if (o instanceof AutoMeshOperation)
      {
        operation = (AutoMeshOperation) o;
      }
      else if (o instanceof CustomMeshControl)
      {
        operation = ((CustomMeshControl) o).getAutoMeshBase();
      }
      if (operation != null)
      {
        return operation.getDefaultValues().has(BaseSize.class);
      }
    }
    return null;
  }

  public void setAbsoluteSize(double value, Units units)
  {
    getAbsoluteSize().setValue(value, units);
  }
}
