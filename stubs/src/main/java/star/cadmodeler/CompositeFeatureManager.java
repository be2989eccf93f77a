// Stand-in for the host: the features that make up a composite feature.
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class CompositeFeatureManager extends ClientServerObjectManager<Feature>
{
  public CompositeFeatureManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
