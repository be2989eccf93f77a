/*
 * QuickIntermediateCompositeFeature subtype built from a server key, with no members beyond the
 * constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class CopyQuickFacesSheetBodiesForUseInParentFeature extends QuickIntermediateCompositeFeature
{
  public CopyQuickFacesSheetBodiesForUseInParentFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
