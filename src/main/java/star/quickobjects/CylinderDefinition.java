/*
 * Cylinder construction object definition that supplies the cylinder's edit and geometry panels
 * and forwards radius and height to its geometry feature. The getters reach the CylinderFeature
 * through getGeometryFeature. The setters pass the current quantity, the new value and the units
 * to setAndJournalSPQ, so each change is also journaled under the setter's name. It offers no
 * cylinder-specific actions.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.CylinderGeometryPanel;
import star.quickobjects.ui.CylinderPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;

@StarBean(display = "Cylinder Definition",
          hint = "A cylinder construction geometry")
public class CylinderDefinition extends SimpleSolidBodyDefinition
{
  public CylinderDefinition(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions()
  {
    return new Vector<ConstructionObjectAction>();
  }

  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject co, boolean isCreating)
  {
    // The panel is kept in the inherited _editPanel field as well as returned; each call replaces
    // the stored one.
    _editPanel = new CylinderPanel(co, isCreating);
    return (ConstructionObjectEditPanel) _editPanel;
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel)
  {
    return new CylinderGeometryPanel(quickPartEditPanel);
  }

  public CylinderFeature getCylinderFeature()
  {
    // Throws ClassCastException if the geometry feature is not a CylinderFeature.
    return (CylinderFeature) getGeometryFeature();
  }

  public CadModelScalarQuantity getRadius()
  {
    return getCylinderFeature().getRadius();
  }

  public CadModelScalarQuantity getHeight()
  {
    return getCylinderFeature().getHeight();
  }

  public void setHeight(double height, Units units)
  {
    setAndJournalSPQ("setHeight", getHeight(), height, units);
  }

  public void setRadius(double radius, Units units)
  {
    setAndJournalSPQ("setRadius", getRadius(), radius, units);
  }

  public boolean hasAmbiguousClassName()
  {
    return true;
  }
}
