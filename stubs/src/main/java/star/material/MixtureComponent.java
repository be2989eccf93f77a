// Stand-in for the host: a component of a mixture material.
package star.material;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class MixtureComponent extends MaterialPropertiesHolder
{
  public MixtureComponent(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The mixture: the nearest material above this component. */
  public MaterialPropertiesHolder getMixture()
  {
    for (ClientServerObject o = getParent(); o != null; o = o.getParent())
    {
      if (o instanceof MaterialPropertiesHolder)
      {
        return (MaterialPropertiesHolder) o;
      }
    }
    return null;
  }
}
