// Stand-in for the host: whether a size is relative to the base size or absolute.
package star.meshing;

import java.util.Arrays;

import star.base.neo.ClientServerObjectKey;
import star.common.EnumeratedOption;

public class RelativeOrAbsoluteOption extends EnumeratedOption<RelativeOrAbsoluteOption.Type>
{
  /** The choices, in the order of their numbers. */
  public enum Type
  {
    RELATIVE,
    ABSOLUTE
  }

  public RelativeOrAbsoluteOption(ClientServerObjectKey key)
  {
    super(key);
    setSilently("Elements", Arrays.asList(Type.values()));
  }

  public void setSelected(Type type)
  {
    setSelected(type.ordinal());
  }
}
