/*
 * Action that turns the simulation's importable CAD bodies into construction objects and shows an
 * editing panel in the current scene. setEnabled allows it only when the server is idle, at least
 * one importable body exists and a scene is open. performAction starts a SwingWorker whose
 * doInBackground either opens a selection dialog for several bodies or, for exactly one, creates a
 * single construction object and builds its panel. done then runs on the Event Dispatch Thread and
 * installs that panel only if one was built.
 */
package star.quickobjects.actions;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingWorker;

import star.cadmodeler.Body;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.OkCancelSimulationDialog;
import star.coremodule.ui.SimpleSimulationPanel;
import star.coremodule.ui.SimulationPanel;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickManager;
import star.quickobjects.ui.CadBodyPanel;
import star.vis.Scene;

@StarAction(display = "Transfer Cad Bodies")
public class CreateCadBodyConstructionObjectsAction extends
		ConstructionObjectAction {

	@StarField("Cad Body")
	private static final String TRANSFER_CAD_BODY = Localizer
			.getField("TRANSFER_CAD_BODY");

	/** {@inheritDoc} */
	@Override
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			super.setEnabled(enabled);
		} else {
			// If the process object, simulation or manager is missing, super.setEnabled is not
			// called in this branch, so the enabled state stays as it was.
			SimulationProcessObject spo = getSimulationProcessObject();
			if (spo != null) {
				Simulation sim = spo.getSimulation();
				if (sim != null) {
					// no actions allowed while the server is busy
					if (sim.getServer().getServerProxy().isBusy()) {
						super.setEnabled(false);
					} else {
						QuickManager qm = QuickManager.getManager(sim);
						if (qm != null) {
							Collection<Body> bodies = qm.getImportableBodies();
							Scene scene = getCurrentScene();
							// Example: two importable bodies and an open scene enable the action;
							// zero bodies or a null scene disable it.
							super.setEnabled(bodies.size() > 0 && scene != null);
						}
					}
				}
			}
		}
	}

	/** {@inheritDoc} */
	public boolean useIcon() {
		return false;
	}

	/** {@inheritDoc} */
	public void performAction() {
		Scene scene = getCurrentScene();
		if (scene != null) {
			CreateCadBodyConstructionObjectTask task = new CreateCadBodyConstructionObjectTask(
					getSimulationProcessObject(), scene);
			// The scene captured here is the one that done() later shows the panel in.
			task.execute();
		}
	}

	private class CreateCadBodyConstructionObjectTask extends
			SwingWorker<Void, Void> {
		/**
		 * The scene on which to edit the cad body construction object.
		 */
		private Scene _scene = null;

		/**
		 * The panel for editing the cad body.
		 */
		private CadBodyPanel _panel = null;

		/**
		 * The current simulation dataobject.
		 */
		private SimulationProcessObject _spo = null;

		/**
		 * The cad body construction object which is being edited.
		 */
		private ConstructionObject _constructionObj = null;

		/**
		 * Instantiates a new creates the cad body construction object task.
		 *
		 * @param simObj
		 *            the simulation dataobject
		 * @param scene
		 *            the scene
		 */
		public CreateCadBodyConstructionObjectTask(
				SimulationProcessObject simObj, Scene scene) {
			_spo = simObj;
			_scene = scene;
		}

		/** {@inheritDoc} */
		@Override
		public Void doInBackground() throws Exception {
			QuickManager qm = QuickManager.getManager(_spo.getSimulation());
			Vector<Body> bodies = qm.getImportableBodies();
			// With zero importable bodies neither branch runs, _panel stays null and done() shows
			// nothing.
			if (bodies.size() > 1) {
				// In this branch _panel stays null, so done() does nothing; the dialog's onApply
				// creates the construction objects instead.
				SelectCadBodiesDialog dialog = new SelectCadBodiesDialog(bodies);
				dialog.show(_spo);
			} else if (bodies.size() == 1) {
				_constructionObj = qm
						.createCadBodyConstructionObject(TRANSFER_CAD_BODY);
				if (_constructionObj != null) {
					_panel = new CadBodyPanel(_constructionObj, true);
					// Panel modes are set up on the worker thread, while binding it to the scene
					// waits for done().
					_panel.initModes();
				}
			}
			return null;
		}

		/**
		 * {@inheritDoc}
		 * <p>
		 * Runs in the AWT Event Dispatch Thread: sets the panel and displays
		 * it in the scene.
		 */
		@Override
		public void done() {
			// _panel is null when there were zero or several bodies, or when the manager returned
			// no construction object.
			if (_panel != null) {
				_panel.setScene(_scene);
				_panel.update(_spo);
				_scene.setWidgetPanel(_panel);
				// The panel gets its scene and is updated before it is installed; only then does
				// the scene switch to OK/Cancel mode, show the panel and activate.
				_scene.getSceneWidgetControl().setModeToOkCancel();
				_scene.showWidgetPanel();
				_scene.activate();
			}
		}

		@StarDialog(title = "Select Cad Bodies For Transfer")
		private class SelectCadBodiesDialog extends OkCancelSimulationDialog {
			private Vector<Body> _importableBodies = null;

			public SelectCadBodiesDialog(Vector<Body> importableBodies) {
				// These are the bodies found when the task ran, and they become the selector's
				// initial selection.
				_importableBodies = importableBodies;
			}

			protected SimulationPanel createPanel() {
				return new SelectCadBodiesPanel();
			}

			private class SelectCadBodiesPanel extends
					SimpleSimulationPanel {
				private ObjectSelector _bodiesSelector = null;
				private Simulation _sim = null;

				@Override
				public void update(SimulationProcessObject simDataObj) {
					super.update(simDataObj);
					// The selector is built only on the first update, so later updates do not add
					// a second one to the panel.
					if (_bodiesSelector == null) {
						_sim = _spo.getSimulation();
						// Populate object selectors.
						SelectorDescriptor descriptor = new SelectorDescriptor.Builder(
								_sim, FilterModel.CadModelerBodiesFilterModel)
								.selected(_importableBodies).build();
						_bodiesSelector = new ObjectSelector(descriptor);
						add(_bodiesSelector, BorderLayout.CENTER);
					}
				}

				public void onApply() {
					List<Body> selectedCadBodies = SelectorUtils
							.createObjects(_sim, _bodiesSelector.getSelected());
					QuickManager qm = QuickManager.getManager(_spo
							.getSimulation());
					// The selection is passed to the manager as a new Vector copied from the list.
					qm.createCadBodiesConstructionObjects(new Vector<Body>(
							selectedCadBodies));
				}
			}
		}
	}
}
