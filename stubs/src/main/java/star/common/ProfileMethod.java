// Stand-in for the host: one way of giving a profile's value; it lives under its profile.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ProfileMethod extends ClientServerObject
{
  public ProfileMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  public Profile getProfile()
  {
    return (Profile) getParent();
  }
}
