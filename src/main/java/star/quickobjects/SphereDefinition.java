/*
 * Client-side definition for a sphere construction object that supplies its edit and geometry
 * panels and reads and sets its radius. The radius is reached through the geometry feature cast to
 * SphereFeature. Both setters pass the current radius quantity to setAndJournalSPQ under the
 * journal name "setRadius". No definition-specific actions are offered.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;
import star.quickobjects.ui.SphereGeometryPanel;
import star.quickobjects.ui.SpherePanel;

/**
 * A SphereDefinition is a SimpleSolidBodyDefinition for a Sphere
 */
@StarBean(display = "Sphere Definition", hint = "Sphere Object")
public class SphereDefinition extends SimpleSolidBodyDefinition {

  public SphereDefinition(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Get the ConstructionObjectActions specific to this definition.
   */
  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions() {
    return new Vector<ConstructionObjectAction>();
  }

  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject co, boolean isCreating) {
    // The new panel is kept in the inherited _editPanel field as well as returned, so each call
    // replaces the stored panel.
    _editPanel = new SpherePanel(co, isCreating);
    return (ConstructionObjectEditPanel) _editPanel;
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel) {
    return new SphereGeometryPanel(quickPartEditPanel);
  }

  public SphereFeature getSphereFeature() {
    // Assumes the geometry feature of a sphere definition is a SphereFeature; any other feature
    // type throws ClassCastException.
    return (SphereFeature) getGeometryFeature();
  }

  public CadModelScalarQuantity getRadius() {
    return getSphereFeature().getRadius();
  }

  public void setRadius(double radius, Units units) {
    // Overload that sets the radius from a number and its units.
    setAndJournalSPQ("setRadius", getRadius(), radius, units, true);
  }

  public void setRadius(String simParameterName) {
    // Overload that binds the radius to a named simulation parameter instead of a literal value.
    setAndJournalSPQ("setRadius", getRadius(), simParameterName);
  }
}
