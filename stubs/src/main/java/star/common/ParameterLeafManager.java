// Stand-in for the host: the leaf holders of a by-part parameter method.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class ParameterLeafManager extends ClientServerObjectManager<ParameterLeafHolder>
{
  public ParameterLeafManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
