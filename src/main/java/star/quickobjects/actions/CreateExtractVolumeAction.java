package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.ui.ExtractVolumePanel;
import star.vis.Scene;

@StarAction(display = "Create Extract Volume")
public class CreateExtractVolumeAction extends QuickPartAction {

	/** {@inheritDoc} */
	public void performAction() {
		Scene scene = getCurrentScene();
		if (scene != null) {
			CreateExtractVolumeTask task = new CreateExtractVolumeTask(
					getSimulationProcessObject(), scene);
			task.execute();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setEnabled(boolean status) {
		// Disabling always passes through; enabling depends on isValid.
		if (!status) {
			super.setEnabled(false);
		} else {
			super.setEnabled(isValid());
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isValid() {
		// the action is only valid when quickparts/quickobjects exist
		Simulation sim = getSimulationProcessObject().getSimulation();
		QuickManager qm = QuickManager.getManager(sim);

		// Not valid while the quick manager's scene is editing a part.
		if (qm.getScene() != null) {
			if (qm.getScene().isEditingPart()) {
				return false;
			}
		}
		Collection<ConstructionObject> cobjs = qm.getConstructionObjectManager()
				.getConstructionObjects();
		// Either a construction object or a quick part is enough to make the action valid.
		if (!cobjs.isEmpty()) {
			return true;
		}
		Collection<QuickPart> qparts = qm.getQuickPartManager()
				.getQuickParts();
		if (!qparts.isEmpty()) {
			return true;
		}
		return false;

	}

	private class CreateExtractVolumeTask extends SwingWorker<Void, Void> {
		/**
		 * The scene in which to create the extract volume.
		 */
		private Scene _scene = null;

		/**
		 * The current dataobject.
		 */
		private SimulationProcessObject _spo = null;

		/**
		 * The extract volume panel used to create the volume.
		 */
		private ExtractVolumePanel _panel = null;

		/**
		 * Instantiates a new create extract volume task.
		 * 
		 * @param simObj
		 *            the simulation dataobject
		 * @param scene
		 *            the scene
		 */
		public CreateExtractVolumeTask(SimulationProcessObject simObj,
				Scene scene) {
			_spo = simObj;
			_scene = scene;
		}

		/** {@inheritDoc} */
		@Override
		public Void doInBackground() throws Exception {
			// No object is created here because the panel works on the simulation itself. _panel
			// is therefore set unless the constructor throws.
			_panel = new ExtractVolumePanel(_spo.getSimulation(), true);
			_panel.initModes();
			return null;
		}

		/** {@inheritDoc} */
		@Override
		public void done() {
			if (_panel != null) {
				_panel.setScene(_scene);
				_panel.update(_spo);
				_scene.setWidgetPanel(_panel);
				_scene.getSceneWidgetControl().setModeToOkCancel();
				_scene.showWidgetPanel();
				// Here onInitPanel runs before the scene is activated.
				_panel.onInitPanel();
				_scene.activate();
			}
		}
	}
}
