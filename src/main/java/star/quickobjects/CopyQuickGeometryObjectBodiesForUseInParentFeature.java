/*
 * QuickCompositeFeature subtype built from a server key, with no members beyond the constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class CopyQuickGeometryObjectBodiesForUseInParentFeature extends QuickCompositeFeature
{
  public CopyQuickGeometryObjectBodiesForUseInParentFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
