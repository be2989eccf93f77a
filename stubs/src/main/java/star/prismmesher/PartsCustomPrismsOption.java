// Stand-in for the host: whether a control uses its parent's prism layers, its own, or none.
package star.prismmesher;

import java.util.Arrays;

import star.base.neo.ClientServerObjectKey;
import star.common.EnumeratedOption;

public class PartsCustomPrismsOption extends EnumeratedOption<PartsCustomPrismsOption.Type>
{
  /** The choices, in the order of their numbers. */
  public enum Type
  {
    PARENT,
    CUSTOM,
    DISABLE
  }

  public PartsCustomPrismsOption(ClientServerObjectKey key)
  {
    super(key);
    setSilently("Elements", Arrays.asList(Type.values()));
  }
}
