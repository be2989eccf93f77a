/*
 * Edit panel for a cylinder construction object that creates one CylinderGeometryPanel on demand
 * and forwards geometry updates to it.
 */
package star.quickobjects.ui;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;

/**
 * Panel for creating and editing cylinders.
 */
public class CylinderPanel extends ConstructionObjectEditPanel {

  @StarField("Cylinder")
  public static final String CYLINDER_LABEL = Localizer.getField("CYLINDER_LABEL");

  private CylinderGeometryPanel _geometryPanel = null;

  public CylinderPanel(ConstructionObject co, boolean isCreating) {
    super(co, isCreating);
  }

  public String getPanelName() {
    return CYLINDER_LABEL;
  }

  /**
   * Built on the first call and reused afterwards; it is passed this panel, which the geometry
   * panel later casts back to CylinderPanel.
   */
  public ConstructionObjectGeometryPanel getGeometryPanel() {
    if (_geometryPanel == null)
      _geometryPanel = new CylinderGeometryPanel(this);
    return _geometryPanel;
  }

  /**
   * Returns false when the geometry panel was never built, since there are then no edits to apply.
   */
  public boolean updateGeometry() {
    if (_geometryPanel != null)
      return _geometryPanel.updateGeometry();
    return false;
  }
}
