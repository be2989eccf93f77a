// Stand-in for the host: a kind of region (fluid, solid, ...).
package star.common;

import star.base.neo.ClientServerObjectKey;

public class RegionType extends ConditionType
{
  public RegionType(ClientServerObjectKey key)
  {
    super(key);
  }
}
