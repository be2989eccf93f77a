// Stand-in for the host: a kind of boundary (wall, inlet, ...).
package star.common;

import star.base.neo.ClientServerObjectKey;

public class BoundaryType extends ConditionType
{
  public BoundaryType(ClientServerObjectKey key)
  {
    super(key);
  }
}
