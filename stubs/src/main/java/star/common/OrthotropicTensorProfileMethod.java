// Stand-in for the host: a tensor given by its values along the axes of a coordinate system.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class OrthotropicTensorProfileMethod extends ProfileMethod
{
  public OrthotropicTensorProfileMethod(ClientServerObjectKey key)
  {
    super(key);
  }
}
