// Stand-in for the host: the proxy profiles of a by-part profile method.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class ProfileManager extends ClientServerObjectManager<ProxyProfile>
{
  public ProfileManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
