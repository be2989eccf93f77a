/*
 * ConstructionObjectGeometryFeature subtype with a bean display name and hint, adding nothing
 * beyond its key constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Independent Cad Body Feature",
          hint = "Independent cad body created from feature driven body")
public class IndependentCadBodyFeature extends ConstructionObjectGeometryFeature
{
  public IndependentCadBodyFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
