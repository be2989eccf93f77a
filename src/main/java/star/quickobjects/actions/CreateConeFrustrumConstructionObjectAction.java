/*
 * Creates a construction object through the construction object manager's cone-frustum factory and
 * edits it in a ConeFrustrumPanel. The inherited performAction supplies the clicked CAD face and a
 * click point rounded to five significant figures, then shows the panel in the scene.
 */
package star.quickobjects.actions;

import star.base.neo.DoubleVector;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickManager;
import star.quickobjects.ui.ConeFrustrumPanel;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarAction(display = "Cylinder")
public class CreateConeFrustrumConstructionObjectAction extends
		CreateConstructionObjectAction {

	@StarField("Cylinder")
	private static final String CONE_FRUSTRUM = Localizer
			.getField("CONE_FRUSTRUM");

	/** {@inheritDoc} */
	@Override
	protected ConstructionObjectEditPanel createEditPanel(ConstructionObject co) {
		return new ConeFrustrumPanel(co, true);
	}

	/** {@inheritDoc} */
	@Override
	protected ConstructionObject createConstructionObject(Simulation sim,
			QuickGeometryObjectCadFace cadFace, DoubleVector selectionPoint) {
		QuickManager qm = QuickManager.getManager(sim);
		// cadFace and selectionPoint are null when no face was picked or the action was not
		// started from the scene; they are passed on unchanged.
		return qm.getConstructionObjectManager().createConeFrustrum(
				CONE_FRUSTRUM, cadFace, selectionPoint);
	}
}
