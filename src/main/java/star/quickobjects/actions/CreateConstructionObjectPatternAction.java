package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.ConstructionObjectDefinition;
import star.quickobjects.QuickManager;
import star.quickobjects.SheetBodyConstructionObjectPatternDefinition;
import star.quickobjects.SolidBodyConstructionObjectPatternDefinition;
import star.quickobjects.ui.ConstructionObjectPatternPanel;
import star.vis.Scene;

/**
 * Patterns a single construction object and shows the pattern's edit panel in the scene.
 */
@StarAction(display = "Pattern Construction Geometry")
public class CreateConstructionObjectPatternAction extends
		ConstructionObjectAction {

	@StarField("Construction Pattern")
	private static final String CONSTRUCTION_OBJECT_PATTERN = Localizer
			.getField("CONSTRUCTION_OBJECT_PATTERN");

	/** {@inheritDoc} */
	public boolean useIcon() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void setEnabled(boolean enabled) {
		// Requires exactly one selected construction object. It must be unused and must not itself
		// be a solid or sheet body pattern, so patterns of patterns are refused.
		if (enabled) {
			Collection<ConstructionObject> c = lookupObjects(ConstructionObject.class);
			// only valid to enable if one construction object is selected.
			boolean canEnable = c.size() == 1;
			if (canEnable) {
				// The size check above guarantees there is exactly one object to fetch.
				ConstructionObject co = (ConstructionObject) lookupObject(ConstructionObject.class);
				if (co.isUsed()) {
					canEnable = false;
				} else {
					ConstructionObjectDefinition def = co
							.getConstructionObjectDefinition();
					if (def instanceof SolidBodyConstructionObjectPatternDefinition
							|| def instanceof SheetBodyConstructionObjectPatternDefinition) {
						canEnable = false;
					}
				}
			}
			super.setEnabled(canEnable);
		} else {
			super.setEnabled(enabled);
		}
	}

	/** {@inheritDoc} */
	public void performAction() {
		Scene scene = getCurrentScene();
		ConstructionObject seedObject = (ConstructionObject) lookupObject(ConstructionObject.class);
		// Both the seed and the scene are required; otherwise nothing happens.
		if (seedObject != null && scene != null) {
			CreateConstructionObjectPatternTask task = new CreateConstructionObjectPatternTask(
					getSimulationProcessObject(), seedObject, scene);
			task.execute();
		}
	}

	private class CreateConstructionObjectPatternTask extends
			SwingWorker<Void, Void> {

		/**
		 * The scene on which to edit the Pattern construction object.
		 */
		private Scene _scene = null;

		/**
		 * The panel for editing the Pattern.
		 */
		private ConstructionObjectPatternPanel _panel = null;

		/**
		 * The current simulation dataobject.
		 */
		private SimulationProcessObject _spo = null;

		/**
		 * The pattern construction object which is being edited.
		 */
		private ConstructionObject _constructionObj = null;

		/**
		 * The single object which is being patterned.
		 */
		private ConstructionObject _seedObject = null;

		/**
		 * Instantiates a new creates the pattern construction object task.
		 * 
		 * @param simObj
		 *            the simulation dataobject
		 * @param seedObject
		 *            the construction object to pattern
		 * @param scene
		 *            the scene
		 */
		public CreateConstructionObjectPatternTask(
				SimulationProcessObject simObj,
				ConstructionObject seedObject, Scene scene) {
			_spo = simObj;
			_scene = scene;
			_seedObject = seedObject;
		}

		/** {@inheritDoc} */
		@Override
		public Void doInBackground() throws Exception {
			QuickManager qm = (QuickManager) _spo.getSimulation().get(
					QuickManager.class);
			_constructionObj = qm.createConstructionObjectPattern(
					CONSTRUCTION_OBJECT_PATTERN, _seedObject);
			if (_constructionObj != null) {
				_panel = new ConstructionObjectPatternPanel(_constructionObj,
						true);
				_panel.initModes();
			}
			return null;
		}

		/**
		 * {@inheritDoc} Runs in the AWT Event Dispatch Thread: sets the panel
		 * and displays it in the scene.
		 */
		@Override
		public void done() {
			// _panel is null when pattern creation returned null, so nothing is shown.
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
