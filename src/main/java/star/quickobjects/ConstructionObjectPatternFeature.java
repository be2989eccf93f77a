/*
 * Construction object geometry feature whose one extra accessor fetches the child named
 * PatternFeature as a BodyLinearPatternMerge.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.BodyLinearPatternMerge;
import star.locale.annotation.StarBean;

@StarBean(display = "Construction Geometry Pattern Feature",
          hint = "Rectangular pattern of a single construction geometry")
public class ConstructionObjectPatternFeature extends ConstructionObjectGeometryFeature
{
  public ConstructionObjectPatternFeature(ClientServerObjectKey key)
  {
    super(key);
  }

  public BodyLinearPatternMerge getCadPatternFeature()
  {
    // The cast passes through Object so the compiler accepts it; a child of another type still
    // throws ClassCastException.
    BodyLinearPatternMerge patternFeature =
      (BodyLinearPatternMerge) (Object) getClientServerObject("PatternFeature");
    return patternFeature;
  }
}
