package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CompositeFeature;
import star.locale.annotation.StarBean;

@StarBean(display = "Quick Geometry Feature",
          hint    = "Base class for geometry composite feature"
)
public class QuickGeometryFeature extends CompositeFeature
{
  /** constructor method . */
  public QuickGeometryFeature(ClientServerObjectKey key)
  {
    super(key);
  }
  
  /**
   * Get the quick part definition that defined the part.
   * 
   * @return the quick part definition
   */
  private QuickPartDefinition getQuickPartDefinition()
  {
    // The cast throws ClassCastException if "QuickPartDef" holds anything other than a
    // QuickPartDefinition.
    return (QuickPartDefinition) getClientServerObject("QuickPartDef");
  }
}
