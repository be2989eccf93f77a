package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Adds no members. Only its annotation sets it apart from ConstructionObjectGeometryFeature.
 */
@StarBean(display = "Construction Geometry Boolean Feature", hint = "construction geometry created by unioning or subtracting other construction geometry")
public class ConstructionObjectBooleanFeature extends ConstructionObjectGeometryFeature {
  
  public ConstructionObjectBooleanFeature(ClientServerObjectKey key) {
    super(key);
  }
}
