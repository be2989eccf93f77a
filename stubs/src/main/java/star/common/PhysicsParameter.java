// Stand-in for the host: a physical parameter whose value is held directly under it.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class PhysicsParameter extends PhysicsParameterBase
{
  public PhysicsParameter(ClientServerObjectKey key)
  {
    super(key);
  }
}
