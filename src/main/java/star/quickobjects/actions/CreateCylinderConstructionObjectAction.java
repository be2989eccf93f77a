/*
 * Creates a cylinder construction object through the construction object manager and edits it in a
 * CylinderPanel. The inherited task calls the create method first, then builds this panel,
 * registers it on the object's definition and shows it in the scene.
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
import star.quickobjects.ui.CylinderPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarAction(display = "Cylinder")
public class CreateCylinderConstructionObjectAction extends
		CreateConstructionObjectAction {

	@StarField("Cylinder")
	private static final String CYLINDER = Localizer.getField("CYLINDER");

	
	@Override
	protected ConstructionObjectEditPanel createEditPanel(ConstructionObject co) {
		return new CylinderPanel(co, true);
	}

	
	@Override
	protected ConstructionObject createConstructionObject(Simulation sim,
			QuickGeometryObjectCadFace cadFace, DoubleVector selectionPoint) {
		QuickManager qm = QuickManager.getManager(sim);
		// cadFace and selectionPoint may each be null when no face or click point was found; the
		// manager receives them unchanged.
		return qm.getConstructionObjectManager().createCylinder(CYLINDER,
				cadFace, selectionPoint);
	}
}
