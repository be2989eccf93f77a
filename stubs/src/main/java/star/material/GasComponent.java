// Stand-in for the host: a gas component of a mixture material.
package star.material;

import star.base.neo.ClientServerObjectKey;

public class GasComponent extends MixtureComponent
{
  public GasComponent(ClientServerObjectKey key)
  {
    super(key);
  }
}
