// Stand-in for the host: whether a control refines the mesh near close edges.
package star.meshing;

import java.util.Arrays;

import star.base.neo.ClientServerObjectKey;
import star.common.EnumeratedOption;

public class PartsEdgeProximityOption extends EnumeratedOption<PartsEdgeProximityOption.Type>
{
  /** The choices, in the order of their numbers. */
  public enum Type
  {
    DISABLE,
    CUSTOM
  }

  public PartsEdgeProximityOption(ClientServerObjectKey key)
  {
    super(key);
    setSilently("Elements", Arrays.asList(Type.values()));
  }
}
