/*
 * Edit panel for a sphere construction object that labels itself Sphere and creates its
 * SphereGeometryPanel on first request.
 */
package star.quickobjects.ui;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;

public class SpherePanel extends ConstructionObjectEditPanel {

  @StarField("Sphere")
  static public final String SPHERE_LABEL = Localizer.getField("SPHERE_LABEL");

  private SphereGeometryPanel _geometryPanel = null;

  public SpherePanel(ConstructionObject co, boolean isCreating) {
    super(co, isCreating);
  }

  @Override
  public String getPanelName() {
    return SPHERE_LABEL;
  }

  @Override
  public ConstructionObjectGeometryPanel getGeometryPanel() {
    // Because creation is lazy, updateGeometry returns false until getGeometryPanel has been
    // called once.
    if( _geometryPanel == null) {
      _geometryPanel = new SphereGeometryPanel(this);
    }
    return _geometryPanel;
  }

  @Override
  public boolean updateGeometry() {
    if (_geometryPanel != null) {
      return _geometryPanel.updateGeometry();
    }
    return false;
  }
  
}
