// Stand-in for the host: a specific heat given as a constant.
package star.energy;

import star.base.neo.ClientServerObjectKey;
import star.material.MaterialPropertyMethod;

public class ConstantSpecificHeat extends MaterialPropertyMethod
{
  public ConstantSpecificHeat(ClientServerObjectKey key)
  {
    super(key);
  }
}
