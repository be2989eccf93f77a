// Stand-in for the host: the profile of a scalar value.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class ScalarProfile extends Profile
{
  public ScalarProfile(ClientServerObjectKey key)
  {
    super(key);
  }
}
