// Stand-in for the host: how a fan curve is given, linear or by a table.
package star.flow;

import java.util.Arrays;

import star.base.neo.ClientServerObjectKey;
import star.common.EnumeratedOption;

public class FanCurveTypeOption extends EnumeratedOption<FanCurveTypeOption.Type>
{
  /** The choices, in the order of their numbers. */
  public enum Type
  {
    LINEAR,
    TABLE
  }

  public FanCurveTypeOption(ClientServerObjectKey key)
  {
    super(key);
    setSilently("Elements", Arrays.asList(Type.values()));
  }
}
