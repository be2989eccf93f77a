/*
 * Client-side sphere geometry feature that exposes its radius by fetching the server child
 * "Radius" as a RadiusDimension and returning that dimension's radius quantity.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.RadiusDimension;
import star.locale.annotation.StarBean;

/**
 * A SphereFeature is a ConstructionObjectGeometryFeature that has a radius
 * parameter.
 */
@StarBean(display = "Sphere Feature", hint = "Sphere construction geometry feature")
public class SphereFeature extends ConstructionObjectGeometryFeature {
  public SphereFeature(ClientServerObjectKey key) {
    super(key);
  }

  public CadModelScalarQuantity getRadius() {
    // Casting through Object lets the compiler accept a cast between types it would otherwise
    // treat as inconvertible.
    RadiusDimension radiusDim = (RadiusDimension) (Object) getClientServerObject("Radius");
    return radiusDim.getRadius();
  }
}
