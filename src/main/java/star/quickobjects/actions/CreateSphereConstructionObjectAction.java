/*
 * Construction-object action for a sphere, built from two hooks overridden from
 * CreateConstructionObjectAction. One builds a SpherePanel for a given object. The other asks the
 * simulation's construction object manager for a sphere on the given CAD face at the selection
 * point.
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
import star.quickobjects.ui.SpherePanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarAction(display = "Sphere")
public class CreateSphereConstructionObjectAction extends CreateConstructionObjectAction {

    @StarField("Sphere")
    private static final String SPHERE = Localizer.getField("SPHERE");

    @Override
    protected ConstructionObjectEditPanel createEditPanel(ConstructionObject co) {
        return new SpherePanel(co, true);
    }

    @Override
    protected ConstructionObject createConstructionObject(Simulation sim, QuickGeometryObjectCadFace cf, DoubleVector selectionPoint) {
        QuickManager qm = QuickManager.getManager(sim);
        return qm.getConstructionObjectManager().createSphere(SPHERE, cf, selectionPoint);
    }
}
