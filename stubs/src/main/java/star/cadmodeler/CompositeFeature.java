// Stand-in for the host: a CAD feature made of other features.
package star.cadmodeler;

import star.base.neo.ClientServerObjectKey;

/**
 * A feature whose parts are held by its child "CompositeFeatureManager".
 */
public class CompositeFeature extends Feature
{
  public CompositeFeature(ClientServerObjectKey key)
  {
    super(key);
  }

  public CompositeFeatureManager getCompositeFeatureManager()
  {
    return (CompositeFeatureManager) getClientServerObject("CompositeFeatureManager");
  }
}
