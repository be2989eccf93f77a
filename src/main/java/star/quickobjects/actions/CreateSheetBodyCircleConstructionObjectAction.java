/*
 * Construction-object action for a sheet body circle, built from two hooks overridden from
 * CreateConstructionObjectAction. One builds a SheetBodyCirclePanel for a given object. The other
 * asks the simulation's construction object manager for a sheet body circle on the given CAD face
 * at the selection point.
 */
package star.quickobjects.actions;

import star.base.neo.DoubleVector;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickManager;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.ui.SheetBodyCirclePanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarAction(display = "Sheet Body Circle")
public class CreateSheetBodyCircleConstructionObjectAction extends CreateConstructionObjectAction {
    @StarField("Sheet Body Circle")
    private static final String SHEET_BODY_CIRCLE = Localizer.getField("SHEET_BODY_CIRCLE");

    @Override
    protected ConstructionObjectEditPanel createEditPanel(ConstructionObject co) {
        return new SheetBodyCirclePanel(co, true);
    }

    @Override
    protected ConstructionObject createConstructionObject(Simulation sim, QuickGeometryObjectCadFace cf, DoubleVector selectionPoint) {
        QuickManager qm = QuickManager.getManager(sim);
        return qm.getConstructionObjectManager().createSheetBodyCircle(SHEET_BODY_CIRCLE, cf, selectionPoint);
    }
}
