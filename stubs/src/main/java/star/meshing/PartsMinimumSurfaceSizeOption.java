// Stand-in for the host: whether a control uses its parent's minimum surface size or its own.
package star.meshing;

import java.util.Arrays;

import star.base.neo.ClientServerObjectKey;
import star.common.EnumeratedOption;

public class PartsMinimumSurfaceSizeOption extends EnumeratedOption<PartsMinimumSurfaceSizeOption.Type>
{
  /** The choices, in the order of their numbers. */
  public enum Type
  {
    PARENT,
    CUSTOM
  }

  public PartsMinimumSurfaceSizeOption(ClientServerObjectKey key)
  {
    super(key);
    setSilently("Elements", Arrays.asList(Type.values()));
  }
}
