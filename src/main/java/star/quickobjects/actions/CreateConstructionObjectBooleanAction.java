package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObjectBooleanDefinition;
import star.quickobjects.ConstructionObjectDefinition;
import star.quickobjects.QuickManager;
import star.quickobjects.SheetBodyConstructionObject;
import star.quickobjects.SimpleSolidBodyDefinition;
import star.quickobjects.SolidBodyConstructionObject;
import star.quickobjects.ui.ConstructionObjectBooleanPanel;
import star.vis.Scene;

/**
 * Combines the selected solid body construction objects into a Boolean construction object, which
 * is then edited in the scene.
 */
@StarAction(display = "Boolean Construction Geometry")
public class CreateConstructionObjectBooleanAction extends
		ConstructionObjectAction {

	@StarField("Construction Geometry Boolean")
	private static final String CONSTRUCTION_OBJECT_BOOLEAN = Localizer
			.getField("CONSTRUCTION_OBJECT_BOOLEAN");

	/** {@inheritDoc} */
	public boolean useIcon() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void setEnabled(boolean enabled) {
		// Enabled only when no sheet body objects are selected and every selected solid body
		// object is unused. Each must also be defined as a simple solid or as a Boolean.
		if (enabled) {
			Collection<SheetBodyConstructionObject> c = lookupObjects(SheetBodyConstructionObject.class);
			// only valid to enable if no sheet body construction objects are
			// present.
			enabled = c.size() == 0;

			// Check selected solid body construction objects.
			Collection<SolidBodyConstructionObject> solidBodyCOs = lookupObjects(SolidBodyConstructionObject.class);
			// With no solid body objects selected the loop finds nothing, so the action stays
			// enabled.
			for (SolidBodyConstructionObject co : solidBodyCOs) {
				if (co.isUsed()) {
					enabled = false;
					break;
				}
				ConstructionObjectDefinition def = co
						.getConstructionObjectDefinition();
				if (!(def instanceof SimpleSolidBodyDefinition)
						&& !(def instanceof ConstructionObjectBooleanDefinition)) {
					enabled = false;
					break;
				}
			}
			super.setEnabled(enabled);
		} else {
			super.setEnabled(enabled);
		}
	}

	/** {@inheritDoc} */
	public void performAction() {
		Scene scene = getCurrentScene();
		// Looked up before the task starts. The task copies them into its own vector.
		Collection<SolidBodyConstructionObject> constructionObjects = lookupObjects(SolidBodyConstructionObject.class);
		if (scene != null) {
			CreateConstructionObjectBooleanTask task = new CreateConstructionObjectBooleanTask(
					getSimulationProcessObject(), constructionObjects, scene);
			task.execute();
		}
	}

	private class CreateConstructionObjectBooleanTask extends
			SwingWorker<Void, Void> {

		/**
		 * The scene on which to edit the Boolean construction object.
		 */
		private Scene _scene = null;

		/**
		 * The panel for editing the Boolean.
		 */
		private ConstructionObjectBooleanPanel _panel = null;

		/**
		 * The current simulation dataobject.
		 */
		private SimulationProcessObject _spo = null;

		/**
		 * The Boolean construction object which is being edited.
		 */
		private SolidBodyConstructionObject _constructionObj = null;

		/**
		 * The add separate construction objects.
		 */
		private Vector<SolidBodyConstructionObject> _addConstructionObjects = null;

		/**
		 * The subtract construction objects. Not currently used.
		 */
		private Vector<SolidBodyConstructionObject> _subtractConstructionObjects = null;

		/**
		 * Instantiates a new creates the Boolean construction object task.
		 * 
		 * @param simObj
		 *            the simulation dataobject
		 * @param constructionObjects
		 *            the construction objects
		 * @param scene
		 *            the scene
		 */
		public CreateConstructionObjectBooleanTask(
				SimulationProcessObject simObj,
				Collection<SolidBodyConstructionObject> constructionObjects,
				Scene scene) {
			_spo = simObj;
			_scene = scene;
			_addConstructionObjects = new Vector<SolidBodyConstructionObject>(
					constructionObjects);
			_subtractConstructionObjects = null;
		}

		/** {@inheritDoc} */
		@Override
		public Void doInBackground() throws Exception {
			QuickManager qm = (QuickManager) _spo.getSimulation().get(
					QuickManager.class);
			// Only the add list is passed; the subtract list stays null.
			_constructionObj = qm.createConstructionObjectBoolean(
					CONSTRUCTION_OBJECT_BOOLEAN, _addConstructionObjects);
			if (_constructionObj != null) {
				_panel = new ConstructionObjectBooleanPanel(_constructionObj,
						true);
				_panel.initModes();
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
			// _panel is null when Boolean creation returned null, so nothing is shown.
			if (_panel != null) {
				_panel.setScene(_scene);
				_panel.update(_spo);
				_scene.setWidgetPanel(_panel);
				_scene.getSceneWidgetControl().setModeToOkCancel();
				_scene.showWidgetPanel();
				_scene.activate();
			}
		}

	}
}
