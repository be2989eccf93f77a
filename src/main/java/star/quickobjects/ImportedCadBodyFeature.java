/*
 * CadBodyFeature subtype with a bean display name and hint, adding nothing beyond its key
 * constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Imported Cad Body Feature",
          hint = "Imported cad body directly into Quick Objects")
public class ImportedCadBodyFeature extends CadBodyFeature
{
  public ImportedCadBodyFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
