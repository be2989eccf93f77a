// Stand-in for the host: a kind of condition of a model part.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class ConditionType extends NamedObject
{
  public ConditionType(ClientServerObjectKey key)
  {
    super(key);
  }
}
