package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.ConeFrustrumGeometryPanel;
import star.quickobjects.ui.ConeFrustrumPanel;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;

/**
 * A cylinder quick part definition contains the specifics used to build the
 * CAD model (ConeFrustrumFeature in this case) and the specifics
 * (ConeFrustrumPanel in this case) required for the UI construction of the
 * quick part.
 * <br>
 * Note that a cylinder is simply a cone frustum with equal top/bottom radius.
 */
@StarBean(
  display="Cylinder Definition",
  hint="Cylinder Object"
)
public class ConeFrustrumDefinition extends SimpleSolidBodyDefinition {

  public ConeFrustrumDefinition(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions() {
    return new Vector<ConstructionObjectAction>();
  }

  /**
   * Builds a new ConeFrustrumPanel on every call and stores it in _editPanel, replacing any panel
   * built earlier.
   */
  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject co, boolean isCreating) {
    _editPanel = new ConeFrustrumPanel(co, isCreating);
    return (ConstructionObjectEditPanel) _editPanel;
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel) {
    return new ConeFrustrumGeometryPanel(quickPartEditPanel);
  }

  /**
   * Casts the generic geometry feature, so this throws ClassCastException if that feature is not a
   * ConeFrustrumFeature.
   */
  public ConeFrustrumFeature getConeFrustrumFeature() {
    return (ConeFrustrumFeature) this.getGeometryFeature();
  }
  
  /**
   * Radii and height are read from the feature on each call. A cylinder needs equal top and bottom
   * radii, but nothing here keeps the two equal.
   */
  public CadModelScalarQuantity getBottomRadius() {
    return getConeFrustrumFeature().getBottomRadius();
  }
  
  public CadModelScalarQuantity getTopRadius() {
    return getConeFrustrumFeature().getTopRadius();
  }
  
  public CadModelScalarQuantity getHeight() {
    return getConeFrustrumFeature().getHeight();
  }
  
    /**
   * Sets the height of this Cone or Cylinder.
   * 
   * @param height Height value
   * @param units Height units
   * @see #getHeight()
   */
  public void setHeight(double height, Units units) {
    // The string names the method recorded in the journal, and every setter here passes its own
    // name. The numeric overloads also pass the true flag.
    setAndJournalSPQ("setHeight", getHeight(), height, units, true);
  }
  
  /**
   * Sets the height of this Cone or Cylinder from a SimParameter.
   * 
   * @param simParameterName SimParameter name for the Cone or Cylinder
   * @see #getHeight()
   */
  public void setHeight(String simParameterName) {
    // The SimParameter overloads take a parameter name instead of a value and units.
    setAndJournalSPQ("setHeight", getHeight(), simParameterName);
  }
  
    /**
   * Sets the bottom radius of this Cone or Cylinder.
   * 
   * @param radius Bottom radius value
   * @param units Radius units
   * @see #getBottomRadius()
   */
  public void setBottomRadius(double radius, Units units) {
    setAndJournalSPQ("setBottomRadius", getBottomRadius(), radius, units, true);
  }
  
  /**
   * Sets the bottom radius of this Cone or Cylinder from a SimParameter.
   * 
   * @param simParameterName SimParameter name for the Cone or Cylinder
   * @see #getBottomRadius()
   */
  public void setBottomRadius(String simParameterName) {
    setAndJournalSPQ("setBottomRadius", getBottomRadius(), simParameterName);
  }
  
  /**
   * Sets the top radius of this Cone or Cylinder.
   * 
   * @param radius Top radius value
   * @param units Radius units
   * @see #getTopRadius()
   */
  public void setTopRadius(double radius, Units units) {
    setAndJournalSPQ("setTopRadius", getTopRadius(), radius, units, true);
  }
  
  /**
   * Sets the top radius for this Cone or Cylinder from a SimParameter.
   * 
   * @param simParameterName SimParameter name for the Cone or Cylinder
   * @see #getTopRadius
   */
  public void setTopRadius(String simParameterName) {
    setAndJournalSPQ("setTopRadius", getTopRadius(), simParameterName);
  }
  
  /**
   * Delegates to the feature, so it works only while the geometry feature is a
   * ConeFrustrumFeature.
   */
  public double getCadTolerance() {
    return getConeFrustrumFeature().getCadTolerance();
  }
}
