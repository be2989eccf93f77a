/*
 * Part geometry feature that exposes the construction object the server attached to it;
 * QuickExtractVolumeDefinition reads that object through this feature.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class QuickExternalExtractVolumeFeature extends QuickPartGeometryFeature
{
  public QuickExternalExtractVolumeFeature(ClientServerObjectKey key)
  {
    super(key);
  }

  public ConstructionObject getConstructionObject()
  {
    return (ConstructionObject) getClientServerObject("ConstructionObject");
  }
}
