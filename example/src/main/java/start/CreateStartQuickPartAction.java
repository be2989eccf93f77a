package start;

import star.base.neo.DoubleVector;
import star.common.Simulation;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.actions.CreateQuickPartAction;
import star.quickobjects.ui.QuickPartEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

/**
 * The caller's new part, in its plainest form: the server makes a part of the first construction
 * object that the simulation holds, whatever face was picked; the part opens in its own panel, in
 * creating mode.
 */
@StarAction(display = "New QuickPart")
public class CreateStartQuickPartAction extends CreateQuickPartAction
{
  protected QuickPartInstance createQuickPart(Simulation sim, QuickGeometryObjectCadFace qpcf, DoubleVector selectionPoint)
  {
    QuickManager qm = QuickManager.getManager(sim);
    return qm.createCadBodyQuickPart("QuickPart", qm.getConstructionObjectManager().getConstructionObjects().iterator().next());
  }

  protected QuickPartEditPanel createEditPanel(QuickPartInstance quickPart)
  {
    return quickPart.getEditPanel(true);
  }
}
