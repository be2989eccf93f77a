/*
 * Abstract geometry feature that adds nothing to its parent beyond construction from a key.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public abstract class QuickPartGeometryFeature
extends QuickGeometryObjectFeature
{

  public QuickPartGeometryFeature( ClientServerObjectKey key )
  {
    super( key );
  }

}
