// Stand-in for the host: a physics continuum: the models that apply to the regions in it.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class PhysicsContinuum extends NamedObject
{
  public PhysicsContinuum(ClientServerObjectKey key)
  {
    super(key);
  }
}
