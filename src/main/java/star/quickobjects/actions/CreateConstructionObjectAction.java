package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.base.neo.DoubleVector;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickUtilities;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.vis.Scene;

/**
 * Base action for creating a construction object and showing its edit panel
 * in the current scene.
 */
public abstract class CreateConstructionObjectAction extends
		ConstructionObjectAction {

	/** {@inheritDoc} */
	public void performAction() {
		Scene scene = getCurrentScene();
		if (scene != null) {
			CreateConstructionObjectTask task = new CreateConstructionObjectTask(
					this);
			task.execute();
		}
	}

	/**
	 * Captures the scene, click point and cad face when constructed. It builds the object and
	 * panel in doInBackground, then shows the panel from done() on the event thread.
	 */
	protected class CreateConstructionObjectTask extends
			SwingWorker<Void, Void> {

		/**
		 * The scene on which to edit.
		 */
		private Scene _scene = null;

		/**
		 * The construction object being created.
		 */
		private ConstructionObject _co = null;

		/**
		 * The simulation dataobject.
		 */
		private SimulationProcessObject _spo = null;

		/**
		 * The action creating the construction object.
		 */
		private final CreateConstructionObjectAction _action;

		/**
		 * The Construction Object Edit Panel.
		 */
		private ConstructionObjectEditPanel _coEditPanel = null;

		/**
		 * The click point.
		 */
		private DoubleVector _selectionPoint = null;

		/**
		 * The cad face at the click point if there is one.
		 */
		private QuickGeometryObjectCadFace _cocf = null;

		/**
		 * Instantiates a new create construction object task.
		 */
		public CreateConstructionObjectTask(CreateConstructionObjectAction act) {
			// Read when performAction builds the task, before execute, so the background step uses
			// these fields rather than the lookup.
			_spo = getSimulationProcessObject();
			_scene = getCurrentScene();
			_action = act;
			_selectionPoint = hasSelectionPoint();
			if (_selectionPoint != null) {
				// Rounded to 5 significant figures, e.g. a coordinate of 0.123456789 becomes
				// 0.12346.
				_selectionPoint = QuickUtilities.roundToSignificantFigures(
						hasSelectionPoint(), 5);
			}
			_cocf = hasSelectedCadFace();
		}

		/** {@inheritDoc} */
		@Override
		public Void doInBackground() throws Exception {
			_co = _action.createConstructionObject(_spo.getSimulation(), _cocf,
					_selectionPoint);
			if (_co != null) {
				// now that the cad face has been used to create the geometry
				// for the quickobject clear it from the QuickManager's
				// drawable handler
				if (_cocf != null) {
					QuickManager qm = _co.getQuickManager();
					qm.getDrawableHandler().clearHighlights();
				}

				_coEditPanel = _action.createEditPanel(_co);
				// The panel is registered on the object's definition before initModes runs.
				_co.getConstructionObjectDefinition().setEditPanel(_coEditPanel);
				_coEditPanel.initModes();
			}
			return null;
		}

		/**
		 * {@inheritDoc}
		 * <p>
		 * Runs in the AWT Event Dispatch Thread: sets the edit panel and
		 * displays it in the scene.
		 */
		@Override
		public void done() {
			// _coEditPanel is null when createConstructionObject returned null, and then nothing is shown.
			if (_coEditPanel != null) {
				_coEditPanel.setScene(_scene);
				_coEditPanel.update(_spo);
				_scene.setWidgetPanel(_coEditPanel);
				_scene.getSceneWidgetControl().setModeToOkCancel();
				_scene.showWidgetPanel();
				_scene.activate();
				// onInitPanel runs last, after the panel is in the scene and the lookup has been
				// reset.
				resetQuickManagerLookup();
				_coEditPanel.onInitPanel();
			}
		}
	}

	/**
	 * Check to see if the click point has been set.
	 *
	 * @return the double vector
	 */
	protected DoubleVector hasSelectionPoint() {
		// Outside a scene action there is no click, so subclasses receive a null point.
		if (!isSceneAction()) {
			return null;
		}
		DoubleVector selectionPoint = null;
		Collection<QuickManagerActionManager.QMActionPoint> selectionPoints = lookupQuickObjects(QuickManagerActionManager.QMActionPoint.class);
		if (!selectionPoints.isEmpty()) {
			// If the lookup holds several points, only the first is used.
			selectionPoint = selectionPoints.iterator().next();
		}
		return selectionPoint;
	}

	/**
	 * Check to see if the the current lookup objects contains a cad face at the
	 * click point.
	 *
	 * @return the quick geometry object cad face
	 */
	protected QuickGeometryObjectCadFace hasSelectedCadFace() {
		if (!isSceneAction()) {
			return null;
		}
		QuickGeometryObjectCadFace cadFace = null;
		Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
		if (!cadFaces.isEmpty()) {
			// If the lookup holds several cad faces, only the first is used.
			cadFace = cadFaces.iterator().next();
		}
		return cadFace;
	}

	/**
	 * Create the ConstructionObject.
	 *
	 * @param sim
	 *            current Simulation
	 * @param cadFace
	 *            the cad face at the click point if there is one
	 * @param selectionPoint
	 *            the selection point if one has been made
	 * @return the construction object
	 */
	abstract protected ConstructionObject createConstructionObject(
			Simulation sim, QuickGeometryObjectCadFace cadFace,
			DoubleVector selectionPoint);

	/**
	 * Creates the edit panel.
	 *
	 * @param co
	 *            the co
	 * @return the construction object edit panel
	 */
	abstract protected ConstructionObjectEditPanel createEditPanel(
			ConstructionObject co);

}
