/*
 * QuickCompositeFeature subtype whose only addition is its bean display name; it has no behavior
 * of its own.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Construction Geometry Pattern Bucket")
public class ConstructionObjectPatternBucket extends QuickCompositeFeature
{
  public ConstructionObjectPatternBucket(ClientServerObjectKey key)
  {
    super(key);
  }
}
