/*
 * Client-side proxy of a composite feature; it adds no behavior and only passes its key upward.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Construction Geometry Boolean Bucket")
public class ConstructionObjectBooleanBucket
  extends QuickCompositeFeature {

  public ConstructionObjectBooleanBucket(ClientServerObjectKey key) {
    super(key);
  }
}
