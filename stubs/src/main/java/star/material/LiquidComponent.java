// Stand-in for the host: a liquid component of a mixture material.
package star.material;

import star.base.neo.ClientServerObjectKey;

public class LiquidComponent extends MixtureComponent
{
  public LiquidComponent(ClientServerObjectKey key)
  {
    super(key);
  }
}
