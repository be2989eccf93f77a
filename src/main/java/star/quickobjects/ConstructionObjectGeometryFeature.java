/*
 * A feature proxy that only passes its key to QuickGeometryObjectFeature.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class ConstructionObjectGeometryFeature extends QuickGeometryObjectFeature {
  
  public ConstructionObjectGeometryFeature(ClientServerObjectKey key) {
    super(key);
  }
  
}
