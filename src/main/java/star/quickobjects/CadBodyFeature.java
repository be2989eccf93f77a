/*
 * Geometry feature that adds nothing to ConstructionObjectGeometryFeature except its display name
 * and hint for the UI.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(
  display="Cad Body Feature",
  hint="Import body into Quick Objects"
)
public class CadBodyFeature extends ConstructionObjectGeometryFeature {

  public CadBodyFeature(ClientServerObjectKey key) {
    super(key);
  }
}
