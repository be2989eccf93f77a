/*
 * QuickCompositeFeature subtype with a bean display name and hint, adding nothing beyond its key
 * constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Def Origin Move Feature",
          hint = "Feature to correctly position def origin")
public class DefinitionOriginMoveFeature extends QuickCompositeFeature
{
  public DefinitionOriginMoveFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
