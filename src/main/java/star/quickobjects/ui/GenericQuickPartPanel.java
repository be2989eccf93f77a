/*
 * Edit panel for a quick part that has a definition and is tied to a construction object. The
 * geometry and physics sub-panels are each created on first request and then cached. The geometry
 * panel comes from the solid body definition of the construction object held by a singular custom
 * part definition, and stays null for any other kind of definition. Apply and cancel behave
 * differently while the part is being created.
 */
package star.quickobjects.ui;

import star.quickobjects.ConstructionObject;
import star.quickobjects.GenericQuickPartDefinition;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.SingularCustomDefinition;
import star.quickobjects.SolidBodyDefinition;

public class GenericQuickPartPanel extends QuickPartEditPanel {

  private QuickGeometryObjectGeometryPanel _geometryPanel = null;
  private GenericQuickPartPhysicsPanel _physicsPanel = null;
  private ConstructionObject _conObj = null;

  public GenericQuickPartPanel(QuickPart part, ConstructionObject conObj, boolean isCreating) {
    super(part, isCreating);
    _conObj = conObj;
  }

  @Override
  public String getPanelName() {
    return this.getQuickGeometryObject().getPresentationName();
  }

  public ConstructionObject getConstructionObject() {
    return _conObj;
  }

  @Override
  public boolean updateGeometry() {
    return false;
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel() {
    if (_geometryPanel == null) {
      QuickPartWithDefinition quickPart = (QuickPartWithDefinition) getQuickGeometryObject();
      QuickPartDefinition partDef = quickPart.getPartDef();
      if (partDef instanceof SingularCustomDefinition) {
        SingularCustomDefinition singularDef = (GenericQuickPartDefinition) partDef;
        // Requesting the geometry panel replaces the construction object passed to the constructor
        // with the one held by the definition.
        _conObj = singularDef.getConstructionObject();
        SolidBodyDefinition coDef = (SolidBodyDefinition) _conObj.getConstructionObjectDefinition();
        _geometryPanel = coDef.getGeometryPanel(this);
      }
    }
    return _geometryPanel;
  }

  @Override
  public QuickPartPhysicsPanel getPhysicsPanel() {
    if (_physicsPanel == null) {
      _physicsPanel = new GenericQuickPartPhysicsPanel(this);
      _physicsPanel.setupPhysicsPanel(_physicsPanel.getQuickPartPhysics(), isCreating());
    }
    return _physicsPanel;
  }

  @Override
  public void onApply() {
    if (isCreating()) {
      // While creating with a construction object present, apply does nothing here; in every other
      // case the base apply runs.
      if (_conObj != null) {} else {
        super.onApply();
      }
    } else {
      super.onApply();
    }
  }

  @Override
  public void onCancel() {
    if (isCreating()) {
      GenericQuickPartDefinition def =
          (GenericQuickPartDefinition) this.getQuickPartWithDefinition().getPartDef();
      if (def != null) {
        QuickPartInstance qpi = (QuickPartInstance) getQuickPartWithDefinition();
        if (qpi != null) {
          // Cancelling a creation detaches the construction object's features from the part
          // instance before the base cancel runs.
          qpi.detachFeatures(_conObj);
        }
      }
    }
    super.onCancel();
  }
}
