/*
 * Quick composite feature type for the coordinate system sketch plane; it inherits all of its
 * child visibility and journaling behaviour.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="Quick Coordinate System Feature",
    hint="Feature to manage coordinate system sketch plane")
public class QuickCoordinateSystemFeature extends QuickCompositeFeature {

  public QuickCoordinateSystemFeature(ClientServerObjectKey key) {
    super(key);
  }
}
