// Stand-in for the host: a profile method that gives a value per part.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class ByPartProfileMethod extends ProfileMethod
{
  public ByPartProfileMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The child "ProfileManager": the proxy profiles, one per group of parts. */
  public ProfileManager getProfileManager()
  {
    return (ProfileManager) getClientServerObject("ProfileManager");
  }
}
