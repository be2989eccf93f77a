/*
 * Edit panel for a cone frustum construction object that creates its geometry panel on first
 * request and keeps it. updateGeometry delegates to that panel, and it returns false until
 * getGeometryPanel has been called at least once.
 */
package star.quickobjects.ui;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;

public class ConeFrustrumPanel extends ConstructionObjectEditPanel {
  @StarField("Cylinder")
  static public final String CONE_FRUSTRUM_LABEL = Localizer.getField("CONE_FRUSTRUM_LABEL");
  private ConeFrustrumGeometryPanel _geometryPanel = null;

  public ConeFrustrumPanel(ConstructionObject constructionObj, boolean isCreating) {
    super(constructionObj, isCreating);
  }

  @Override
  public String getPanelName() {
    return CONE_FRUSTRUM_LABEL;
  }

  @Override
  public ConstructionObjectGeometryPanel getGeometryPanel() {
    if (_geometryPanel == null) {
      _geometryPanel = new ConeFrustrumGeometryPanel(this);
    }
    return _geometryPanel;
  }

  @Override
  public boolean updateGeometry() {
    if (_geometryPanel != null) {
      return _geometryPanel.updateGeometry();
    } else {
      return false;
    }
  }
}
