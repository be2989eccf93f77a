/*
 * QuickPartGeometryFeature subtype with a bean annotation, adding nothing beyond its key
 * constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Block", hint = "Block construction geometry feature")
public class GenericQuickPartFeature extends QuickPartGeometryFeature
{
  public GenericQuickPartFeature(ClientServerObjectKey key)
  {
    super(key);
  }
}
