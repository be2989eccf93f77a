/*
 * Construction-object action for a sheet body rectangle, built from two hooks overridden from
 * CreateConstructionObjectAction. One builds a SheetBodyRectanglePanel for a given object. The
 * other asks the simulation's construction object manager for a sheet body rectangle on the given
 * CAD face at the selection point.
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
import star.quickobjects.ui.SheetBodyRectanglePanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarAction(display = "Sheet Body Rectangle")
public class CreateSheetBodyRectangleConstructionObjectAction extends CreateConstructionObjectAction {
    @StarField("Sheet Body Rectangle")
    private static final String SHEET_BODY_RECTANGLE = Localizer.getField("SHEET_BODY_RECTANGLE");

    @Override
    protected ConstructionObjectEditPanel createEditPanel(ConstructionObject co) {
        return new SheetBodyRectanglePanel(co, true);
    }

    @Override
    protected ConstructionObject createConstructionObject(Simulation sim, QuickGeometryObjectCadFace cf, DoubleVector selectionPoint) {
        QuickManager qm = QuickManager.getManager(sim);
        return qm.getConstructionObjectManager().createSheetBodyRectangle(SHEET_BODY_RECTANGLE, cf, selectionPoint);
    }
}
