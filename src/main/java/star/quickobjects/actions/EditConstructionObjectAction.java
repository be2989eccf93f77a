/*
 * Opens the edit panel of one selected construction object in the current scene. isValid gates the
 * action: a scene must exist and must not be editing a part, and exactly one QuickGeometryObject
 * must be selected. That object must be a ConstructionObject whose definition allows editing. Both
 * isValid and performAction read the selection through scene lookups when the action runs from the
 * scene and through ordinary lookups otherwise. performAction starts a SwingWorker that prepares
 * and registers the panel in the background and shows it on the scene in done.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.ui.ConstructionObjectEditPanel;
import star.quickobjects.vis.QuickVisObject;
import star.vis.Scene;

@StarAction(display = "Edit")
public class EditConstructionObjectAction extends QuickPartAction
{

    /**
     * Only enable requests are forwarded; a call with false is ignored, so this method never
     * disables the action.
     */
    @Override
    public void setEnabled(boolean v){
        if( v ){               
            super.setEnabled(v);
        }
    }

    @Override
    public boolean isValid()
    {
        if (!super.isValid())
            return false;
        if (getCurrentScene() == null || getCurrentScene().isEditingPart())
            return false;
        Collection<QuickGeometryObject> vCO;
        
        // From the scene, more than one selected QuickVisObject rules the action out before the
        // geometry objects are counted.
        if(isSceneAction()){
            Collection<QuickVisObject> cQVO = lookupQuickObjects(QuickVisObject.class);
            if(cQVO.size() > 1){
                return false;
            }
            vCO = lookupQuickObjects(QuickGeometryObject.class);
        }
        else{
            vCO = lookupObjects(QuickGeometryObject.class);
        }
        // One selected plain QuickGeometryObject fails here, as do two construction objects; only
        // a single ConstructionObject gets through to the definition check.
        if(vCO.size() != 1 || !(vCO.toArray()[0] instanceof ConstructionObject))
        {
            return false;
        }
        else{
            ConstructionObject cObj = (ConstructionObject)vCO.toArray()[0];
            if(!cObj.getDefinition().canEdit())
                return false;
   
        }
        return true;
    }

    public void performAction(){
        ConstructionObject co;
        if(isSceneAction()){
            co = lookupQuickObject(ConstructionObject.class);
        }
        else
        {
            co = (ConstructionObject) lookupObject(ConstructionObject.class);
        }         
        Scene scene = getCurrentScene();
        
        // Nothing happens when no construction object is found or no scene is current.
        if(null != co && null != scene){
           EditConstructionObjectTask task = 
                new EditConstructionObjectTask(co, getSimulationProcessObject(), scene);             
           task.execute(); 
        }
    }
    
    private class EditConstructionObjectTask extends SwingWorker<Void, Void>
    {
        private ConstructionObject _co = null;
	private ConstructionObjectEditPanel _coEditPanel = null; 
        private Scene _scene = null;
        private SimulationProcessObject _spo = null;
  
        public EditConstructionObjectTask(ConstructionObject co, SimulationProcessObject spo, Scene scene)
        {
            _co = co;
            _spo = spo;
            _scene = scene;
        }
	
	@Override
	public Void doInBackground() throws Exception
	{
            if(null != _co){
                // The panel is stored on the object's definition before its modes are initialised;
                // a null panel skips both steps and makes done show nothing.
                _coEditPanel = _co.getEditPanel(false);
                if (_coEditPanel != null) 
                {
                    _co.getConstructionObjectDefinition().setEditPanel(_coEditPanel);
                    _coEditPanel.initModes();
                }                
            }
            return null;
	}
	
	@Override
	public void done()
	{
            // The panel is bound to the scene and refreshed before it becomes the widget panel,
            // and the scene is set to apply/close mode and activated.
            if(null != _coEditPanel){
                _coEditPanel.setScene(_scene); 
                _coEditPanel.update(_spo);
                _scene.setWidgetPanel(_coEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                _scene.showWidgetPanel();
                _scene.activate();
                // onInitPanel is called last, only after the panel is shown and the scene
                // activated.
                _coEditPanel.onInitPanel();
            }
        }  
    }
}
