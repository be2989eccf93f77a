/*
 * Duplicates the single selected quick part instance and opens the copy's edit panel in the
 * current scene. setEnabled lets the action turn on only when exactly one instance is selected.
 * performAction hands the instance, the simulation process object and the scene to a SwingWorker.
 * Its background step asks the simulation's QuickManager for a duplicate and prepares the
 * duplicate's edit panel in instance mode. done then runs on the event dispatch thread, binds that
 * panel to the scene and shows it.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickUtilities;
import star.quickobjects.ui.QuickPartEditPanel;
import star.vis.Scene;

@StarAction(display = "Duplicate")
public class DuplicateQuickPartAction extends QuickPartAction
{
	/**
	 * Only enable requests are narrowed: with two selected instances, for example, the request to
	 * enable leaves the action disabled, while a disable request passes through unchanged.
	 */
	@Override
	public void setEnabled(boolean v)
	{
		if( v )
		{
			Collection<QuickPartInstance> c = lookupObjects(QuickPartInstance.class); 
			super.setEnabled(c.size() == 1);
		}
		else
		{
			super.setEnabled(v);
		}
	}

	public void performAction()
	{
		QuickPartInstance quickPartInst = (QuickPartInstance) lookupObject(QuickPartInstance.class);

		Scene scene = getCurrentScene();

		// When no instance is selected or no scene is current, the action does nothing.
		if( quickPartInst != null && scene != null )
		{
			CreateQuickPartInstanceDuplicateTask task = 
			    new CreateQuickPartInstanceDuplicateTask(quickPartInst, 
			        getSimulationProcessObject(), scene);
			task.execute();
		}
	}

	/**
	 * Fields set in doInBackground are read in done, which SwingWorker runs only after the
	 * background step has finished.
	 */
	private class CreateQuickPartInstanceDuplicateTask extends SwingWorker<Void, Void>
	{
		private QuickPartInstance _quickPartInst = null;
		private QuickPartInstance _duplicateInst = null;
		private QuickPartEditPanel _lqpEditPanel = null;
		private Scene _scene = null;
		private SimulationProcessObject _spo = null;

		public CreateQuickPartInstanceDuplicateTask(QuickPartInstance quickPartInst, 
			SimulationProcessObject spo, Scene scene)
		{
			_quickPartInst = quickPartInst;
			_scene = scene;
			_spo = spo;
		}

		public Void doInBackground() throws Exception
		{
			QuickManager em = QuickManager.getManager(_quickPartInst.getSimulation());
			
			String name = _quickPartInst.getDisplayName();

			// The copy is requested under the source's display name; a null result leaves the
			// panel null, so done shows nothing.
			_duplicateInst = em.createDuplicateQuickPartInstance(name, _quickPartInst);

			if (_duplicateInst != null) 
		    {            
		        _lqpEditPanel = _duplicateInst.getEditPanel(false);

		        if (_lqpEditPanel != null) 
		        {
		            // Instance mode is set on the panel before its modes are initialised.
		            _lqpEditPanel.setIsInstanceMode(true);
		            _lqpEditPanel.initModes();
		        }
		    }

			return null;
		}

		@Override
		public void done()
		{
			// This worker goes to QuickUtilities.rethrowFailure before any panel work, so it is
			// called even when the background step produced no panel.
			QuickUtilities.rethrowFailure(this);
			if (_lqpEditPanel != null)
			{
				// The panel gets the scene and is refreshed from the process object before it
				// becomes the scene's widget panel; the scene is then switched to apply/close
				// mode, shown and activated.
				_lqpEditPanel.setScene(_scene); 

				_lqpEditPanel.update(_spo);

				_scene.setWidgetPanel(_lqpEditPanel);
				_scene.getSceneWidgetControl().setModeToApplyClose();

				_scene.showWidgetPanel();
				_scene.activate();
			}
		}
	}
}
