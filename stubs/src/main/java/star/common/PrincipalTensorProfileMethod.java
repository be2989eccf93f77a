// Stand-in for the host: a tensor given by its principal values and axes.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class PrincipalTensorProfileMethod extends ProfileMethod
{
  public PrincipalTensorProfileMethod(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The profile of principal value i (0, 1, 2): children "XProfile", "YProfile", "ZProfile". */
  public ScalarProfile getProfile(int i)
  {
    return (ScalarProfile) getClientServerObject(new String[] {"XProfile", "YProfile", "ZProfile"}[i]);
  }

  public ScalarProfile getXProfile()
  {
    return getProfile(0);
  }

  public ScalarProfile getYProfile()
  {
    return getProfile(1);
  }

  public ScalarProfile getZProfile()
  {
    return getProfile(2);
  }

  /** The first principal axis: the child "XAxis". */
  public VectorProfile getXAxis()
  {
    return (VectorProfile) getClientServerObject("XAxis");
  }

  /** The second principal axis: the child "YAxis". */
  public VectorProfile getYAxis()
  {
    return (VectorProfile) getClientServerObject("YAxis");
  }
}
