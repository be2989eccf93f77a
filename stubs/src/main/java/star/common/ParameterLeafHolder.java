// Stand-in for the host: holds the value of a by-part parameter for one group of parts.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ParameterLeafHolder extends ClientServerObject
{
  public ParameterLeafHolder(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The value: the child "Value". */
  public ClientServerObject getValueNode()
  {
    return getClientServerObject("Value");
  }
}
