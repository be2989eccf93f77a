// Stand-in for the host: a parameter method that gives a value per part, in leaf holders.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ByPartParameterMethod extends ClientServerObject
{
  public ByPartParameterMethod(ClientServerObjectKey key)
  {
    super(key);
  }
}
