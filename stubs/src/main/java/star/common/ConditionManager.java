// Stand-in for the host: the physics conditions of a model part.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class ConditionManager extends ClientServerObjectManager<ClientServerObject>
{
  public ConditionManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
