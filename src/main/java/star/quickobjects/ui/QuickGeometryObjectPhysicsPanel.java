/*
 * Abstract physics pane for a quick geometry object edit panel: both constructors give the pane
 * the localized physics title, and subclasses share one subject on which observers can register
 * for geometry changes.
 */
package star.quickobjects.ui;

import star.base.neo.NeoSubject;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public abstract class QuickGeometryObjectPhysicsPanel extends QuickGeometryObjectEditPane {


  // ============= STATIC FIELDS =============
  @StarField(" Physics ")
  public static final String PHYSICS_PROPERTIES =
      Localizer.getField("PHYSICS_PROPERTIES");


  /**
   * Created with each panel, so getGeometryChangedObservable returns this same subject to every
   * caller unless a subclass replaces it.
   */
  protected NeoSubject _geometryChangedObservable = new NeoSubject();



  // ============= PUBLIC METHODS =============
  public QuickGeometryObjectPhysicsPanel(QuickGeometryObjectEditPanel panel) {
    super(panel, PHYSICS_PROPERTIES);
  }



  public QuickGeometryObjectPhysicsPanel(QuickGeometryObjectEditPanel panel,
                                         boolean hasImagePanels) {
    // Same title as the other constructor, with hasImagePanels passed on to the base pane.
    super(panel, PHYSICS_PROPERTIES, hasImagePanels);
  }



  public NeoSubject getGeometryChangedObservable() {
    return _geometryChangedObservable;
  }
}
