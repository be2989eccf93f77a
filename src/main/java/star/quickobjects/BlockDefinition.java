package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.ui.BlockGeometryPanel;
import star.quickobjects.ui.BlockPanel;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectGeometryPanel;

/**
 * A block quick part definition contains the specifics used to build the CAD
 * model (BlockFeature in this case) and the specifics (BlockPanel in this
 * case) required for the UI construction of the quick part.
 */

@StarBean(
  display="Block Definition",
  hint="Block Object"
)
public class BlockDefinition extends SimpleSolidBodyDefinition {

  public BlockDefinition(ClientServerObjectKey key) {
    super(key);
  }

  /* ConstructionObjectSpecific (Initial) Actions */
  @Override
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions() {
    return new Vector<ConstructionObjectAction>();
  }

  /**
   * Builds a new BlockPanel on every call and stores it in _editPanel, replacing any panel built
   * earlier.
   */
  @Override
  public ConstructionObjectEditPanel getEditPanel(ConstructionObject co, boolean isCreating) {
    _editPanel = new BlockPanel(co, isCreating);
    return (ConstructionObjectEditPanel) _editPanel;
  }

  @Override
  public QuickGeometryObjectGeometryPanel getGeometryPanel(QuickGeometryObjectEditPanel quickPartEditPanel) {
    return new BlockGeometryPanel(quickPartEditPanel);
  }

  /**
   * Casts the generic geometry feature, so this throws ClassCastException if that feature is not a
   * BlockFeature.
   */
  public BlockFeature getBlockFeature() {
    return (BlockFeature) this.getGeometryFeature();
  }
  
  /**
   * Length, width and height are read from the feature on each call, so the setters below always
   * act on the current quantity.
   */
  public CadModelScalarQuantity getLength() {
    return getBlockFeature().getLength();
  }
  
  public CadModelScalarQuantity getWidth() {
    return getBlockFeature().getWidth();
  }
  
  public CadModelScalarQuantity getHeight() {
    return getBlockFeature().getHeight();
  }
  
  /**
   * Sets the length of this block.
   * 
   * @param length Length value
   * @param units Length units
   * @see #getLength()
   */
  public void setLength(double length, Units units) {
    // The string names the method recorded in the journal. Each numeric setter passes the true
    // flag, and each SimParameter overload passes a parameter name instead of a value and units.
    setAndJournalSPQ("setLength", getLength(), length, units, true);
  }
  
  /**
   * Sets the length of this Block from a SimParameter.
   * 
   * @param simParameterName SimParameter name for the block
   * @see #getLength()
   */
  public void setLength(String simParameterName) {
    setAndJournalSPQ("setLength", getLength(), simParameterName);
  }
  
  public void setWidth(double width, Units units) {
    setAndJournalSPQ("setWidth", getWidth(), width, units, true);
  }
  
  public void setWidth(String simParameterName) {
    setAndJournalSPQ("setWidth", getWidth(), simParameterName);
  }
  
  public void setHeight(double height, Units units) {
    setAndJournalSPQ("setHeight", getHeight(), height, units, true);
  }
  
  public void setHeight(String simParameterName) {
    setAndJournalSPQ("setHeight", getHeight(), simParameterName);
  }
}
