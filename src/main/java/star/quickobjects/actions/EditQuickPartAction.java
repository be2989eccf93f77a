/*
 * Opens an edit panel for one or several selected quick parts that carry a definition. setEnabled
 * turns the action on only when a part is found and its definition is not a suppressed
 * extract-volume definition. isValid also requires a scene that is not editing a part, one shared
 * definition class across all selected parts, and the definition's approval to edit one part or
 * multi-edit several. performAction starts a SwingWorker that builds a single-part panel, marking
 * the part as being edited, or a MultiEditQuickPartPhysicsPanel for several parts. The worker
 * shows that panel in done. Selection comes from scene lookups when the action runs from the
 * scene, otherwise from ordinary lookups.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickUtilities;
import star.quickobjects.ui.MultiEditQuickPartPhysicsPanel;
import star.quickobjects.ui.QuickPartEditPanel;
import star.vis.Scene;

@StarAction(display = "Edit")
public class EditQuickPartAction extends QuickPartAction
{
	@Override
	public void setEnabled(boolean v)
	{
		// Only one looked-up part is inspected here; when none is found the action is disabled.
		if( v )
		{
			QuickPartWithDefinition qpwd;
            
            if(isSceneAction()){
                qpwd = lookupQuickObject(QuickPartWithDefinition.class);
            }
            else
            {
                qpwd = (QuickPartWithDefinition) lookupObject(QuickPartWithDefinition.class);
            }
		    if( qpwd != null ) 
		    {
                if (isSuppressedExtractVolumeQuickPart(qpwd)) {
				    super.setEnabled(false);
                }
				else 
				{
                    super.setEnabled(true);
                }
			}
			else 
			{
	            super.setEnabled(false);
			}
		}
		else
		{
			super.setEnabled(v);
		}
	}

    /**
     * True only for a QuickExtractVolumeDefinition that reports itself suppressed; every other
     * definition type gives false.
     */
    private boolean isSuppressedExtractVolumeQuickPart(QuickPartWithDefinition qpwd) {
        QuickPartDefinition quickPartDefinition = qpwd.getPartDef();
        if (quickPartDefinition instanceof QuickExtractVolumeDefinition) {
            QuickExtractVolumeDefinition extractVolumeDef = (QuickExtractVolumeDefinition) quickPartDefinition;
            if (extractVolumeDef.isSuppressed()) {
                return true;
            }
        }
        return false;
    }

	@Override
	public boolean isValid()
	{
        if (!super.isValid())
            return false;
        
        Collection<QuickPartWithDefinition> vQPWD;
        
        if(isSceneAction()){
            vQPWD = lookupQuickObjects(QuickPartWithDefinition.class);
        }
        else
        {
            vQPWD = lookupObjects(QuickPartWithDefinition.class);
        }
		
		// The quick scene is popped forward after the selection has been read.
		popQuickSceneToFront();

		if( getCurrentScene() == null )
			return false;

		if( getCurrentScene().isEditingPart() )
			return false;

		QuickPartDefinition _qpDef = null;
		
		// Each definition's exact runtime class is compared with the first one's; for example, a
		// definition class and its subclass count as different and make the action invalid.
		for( QuickPartWithDefinition qpwd : vQPWD )
		{
			if( _qpDef == null )
			{ 
				_qpDef = qpwd.getPartDef();
			}
			else 
			{
				if (_qpDef.getClass() != qpwd.getPartDef().getClass())
				{
					return false;	
				}
			}
		}
		
        // Several parts are judged together by canMultiEditQuickParts, and one part by
        // canEditQuickPart; an empty selection falls through to false.
        if( vQPWD.size() > 1)
        {
        	if (_qpDef != null) {
        		return _qpDef.canMultiEditQuickParts(vQPWD);
        	}
        }
        else
        { 
        	if( !vQPWD.isEmpty() && _qpDef != null )
        	{
        		return _qpDef.canEditQuickPart(vQPWD.iterator().next());
        	}
        }
		
        return false;
	}

	public void performAction()
	{
		Collection<QuickPartWithDefinition> vQPWD;
		
		if(isSceneAction()){
        	vQPWD = lookupQuickObjects(QuickPartWithDefinition.class);
        }
        else{
            vQPWD = lookupObjects(QuickPartWithDefinition.class);
        }
		

		Scene scene = getCurrentScene(); 
		// performAction checks the editing state again and returns without starting a task if a
		// part is being edited.
		if(scene != null && scene.isEditingPart())
			return;
		
        if( !vQPWD.isEmpty() && scene != null )
        {
        	EditQuickPartTask task = 
        		new EditQuickPartTask(vQPWD, getSimulationProcessObject(), scene);
        	task.execute();
        }
	}

	private class EditQuickPartTask extends SwingWorker<Void, Void>
	{
		private Collection<QuickPartWithDefinition> _vQPWD = null;
		private QuickPartEditPanel _singlePartEditPanel = null;
		private MultiEditQuickPartPhysicsPanel _multiPartEditPanel = null;
		private Scene _scene = null;
		private SimulationProcessObject _spo = null;

		public EditQuickPartTask(Collection<QuickPartWithDefinition> vQPWD, 
			SimulationProcessObject spo, Scene scene)
		{
			_vQPWD = vQPWD;
			_scene = scene;
			_spo = spo;
		}

		public Void doInBackground() throws Exception
		{
			if( !_vQPWD.isEmpty() )
			{
				if( _vQPWD.size() == 1 )
				{
					// With one part, the part is marked as being edited between fetching its panel
					// and initialising the panel's modes.
					QuickPartWithDefinition qpwd = _vQPWD.iterator().next();
					
					_singlePartEditPanel = qpwd.getEditPanel(false);
					
					qpwd.setIsBeingEdited(true);
					
					_singlePartEditPanel.initModes();
				}
				else 
				{
					// With two or more parts, one shared panel is built over the whole collection.
					_multiPartEditPanel = new MultiEditQuickPartPhysicsPanel(_vQPWD);
				}
			}

			return null;
		}

		@Override
		public void done()
		{
			QuickUtilities.rethrowFailure(this);
			// Apply/close mode is set before either panel is installed, even when neither panel
			// exists.
			_scene.getSceneWidgetControl().setModeToApplyClose();

			if( _singlePartEditPanel != null )
			{
				// The chosen panel becomes the widget panel first and is then bound to the scene
				// and refreshed from the process object.
				_scene.setWidgetPanel(_singlePartEditPanel);
				_singlePartEditPanel.setScene(_scene); 
				_singlePartEditPanel.update(_spo);
			}
			else if( _multiPartEditPanel != null )
			{
				_scene.setWidgetPanel(_multiPartEditPanel);
				_multiPartEditPanel.setScene(_scene); 
				_multiPartEditPanel.update(_spo);
			}

			// showWidgetPanel is called whether or not a panel was created.
			_scene.showWidgetPanel();

			// Method needs to be called after the panel is already active
			if( _singlePartEditPanel != null )
				_singlePartEditPanel.onInitPanel();
		}
	}
}
