// Stand-in for the host: a solid component of a mixture material.
package star.material;

import star.base.neo.ClientServerObjectKey;

public class SolidComponent extends MixtureComponent
{
  public SolidComponent(ClientServerObjectKey key)
  {
    super(key);
  }
}
