/*
 * Construction geometry feature with no added behaviour; its StarBean annotation supplies the
 * display name and hint for importing CAD bodies.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="Import Cad Into Construction Feature", hint = "Import cad bodies into construction geometry")
public class QuickImportCadIntoConstructionFeature extends ConstructionObjectGeometryFeature {
  public QuickImportCadIntoConstructionFeature(ClientServerObjectKey key)
  { super(key); }
}
