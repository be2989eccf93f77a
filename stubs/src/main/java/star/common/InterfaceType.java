// Stand-in for the host: a kind of interface.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class InterfaceType extends ConditionType
{
  public InterfaceType(ClientServerObjectKey key)
  {
    super(key);
  }
}
