/*
 * Plugs block creation into the generic construction-object creation flow. One hook builds the
 * block through the simulation's QuickManager from a picked CAD face and selection point. The
 * other hook supplies a BlockPanel in creation mode for editing it. Each block is named with a
 * localized "Block" string.
 */
package star.quickobjects.actions;

import star.base.neo.DoubleVector;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickManager;
import star.quickobjects.ui.BlockPanel;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarAction(display = "Block")
public class CreateBlockConstructionObjectAction extends
CreateConstructionObjectAction {

  /**
   * Resolved through Localizer once, when the class loads, and used as the name of every block
   * this action creates.
   */
  @StarField(value = "Block")
  private final static String BLOCK = Localizer
      .getField("BLOCK");

  /**
   * Create the BlockPanel used to edit the new block.
   */
  @Override
  protected ConstructionObjectEditPanel createEditPanel(
      ConstructionObject co) {
    return (ConstructionObjectEditPanel) new BlockPanel(co, true);
  }

  /**
   * Create a block construction object from the given face and selection
   * point.
   */
  @Override
  protected ConstructionObject createConstructionObject(Simulation sim,
      QuickGeometryObjectCadFace cf, DoubleVector selectionPoint) {
    QuickManager qm = (QuickManager) QuickManager.getManager(sim);
    // The picked face and selection point go to the construction object manager unchanged; it
    // creates and returns the block.
    ConstructionObject co = qm.getConstructionObjectManager().createBlock(BLOCK,
        cf, selectionPoint);
    return co;
  }

}
