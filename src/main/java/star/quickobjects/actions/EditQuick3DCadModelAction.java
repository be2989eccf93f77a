/*
 * The action stays valid unless the root process node exists and its active multi-view description
 * differs from the one on the quick manager's node. performAction takes the CadModel from the
 * selected ConstructionObjectManager's QuickManager and runs it in a SimulationLockOperation. That
 * operation's start finds or creates the scene named "3D-CAD View". Its performAction passes the
 * model and scene to the model's parent SolidModelManager and turns on edit mode. finish opens the
 * view on the model's node, activates the scene, sets up the CAD interactor and clears the root
 * view's selection. The scene field is set in start and read by the later two steps.
 */
package star.quickobjects.actions;

import javax.swing.SwingUtilities;

import star.cadmodeler.CadModel;
import star.cadmodeler.SolidModelManager;
import star.cadmodeler.ui.CadModelNode;
import star.cadmodeler.vis.CadModelInteractor;
import star.cadmodeler.vis.SelectCadModelState;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.SimulationProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.QuickManager;
import star.vis.EdtUtils;
import star.vis.Scene;

/**
 * Opens the quick manager's 3D-CAD model for editing in the
 * 3D-CAD view.
 */
@StarAction(display = "Edit 3D-CAD Model")
public class EditQuick3DCadModelAction extends QuickManagerAction
{
    @Override
    public boolean isValid()
    {
        RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(getRootProcessObject().getRootObject());

        if (node != null) 
        {
            QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
            // The views are compared by identity; with no root process node the check is skipped
            // and the action stays valid.
            if (node.getActiveMultiViewDescription() != qm.getManagerNode().getMultiViewDescription()) 
                return false;                     
        }
        return true;
    }
    
    public void performAction() 
    {
        ConstructionObjectManager coMgr = (ConstructionObjectManager) lookupObject(ConstructionObjectManager.class);
        // If no ConstructionObjectManager is selected, no operation is run.
        if( coMgr != null )
        {
            CadModel cm = coMgr.getQuickManager().getCadModel();
            new EditQuick3DCadModelOperation(getSimulationProcessObject(), cm).execute();
        }
    }
    
    @StarOperation(title="Initializing")
    private class EditQuick3DCadModelOperation extends SimulationLockOperation
    {    
        private CadModel cadModel;
        private Scene scene;
        
        public EditQuick3DCadModelOperation(SimulationProcessObject spo, CadModel cm)
        {
            super(spo);
            cadModel = cm;
        }
        
        @Override
        protected void start() 
        {
            // super.start runs first; then the scene is looked up by name and is created and
            // initialised only if missing, so a repeated edit reuses the existing view.
            super.start();
            scene = getSimulationProcessObject().getSimulation().getSceneManager().getSceneByName("3D-CAD View");
            if (scene == null) 
            {
                scene = getSimulationProcessObject().getSimulation().getSceneManager().createScene("3D-CAD View");
                scene.initialize();
            }
        }
        
        protected void performAction() 
        {
            // The model's parent is cast to SolidModelManager; a parent of any other type would
            // throw ClassCastException here.
            SolidModelManager smm = (SolidModelManager) cadModel.getParent();
            smm.editCadModel(cadModel, scene);
            smm.setEditMode(true);
        }
        
        @Override
        protected void finish() 
        {
            try 
            {
                RootProcessNode rootNode = RootProcessNodeManager.getSingleton().getRootProcessNode(getRootProcessObject().getRootObject());
                // If no node exists for the model, the open-view notification is skipped, but the
                // scene is still activated.
                CadModelNode node = (CadModelNode) StarBeanNode.getNode(rootNode, cadModel);
               
                if (node != null) node.notifyOpenView(scene);
                
                scene.activate();
                
                // The interactor is retained, bound to the model and given a pushed
                // SelectCadModelState, so the scene starts in model selection.
                CadModelInteractor interactor = (CadModelInteractor) scene.getGenericInteractor().toolbarAction(CadModelInteractor.class, false);
                interactor.setRetained(true);
                interactor.setModel(cadModel);
                interactor.pushState(new SelectCadModelState(interactor));
                
                try 
                {
                    final RootProcessNode simNode = RootProcessNodeManager.getSingleton().getRootProcessNode(RootObject.getInstance(scene));                                 
                    // deselectAll runs directly when already on the event dispatch thread and
                    // otherwise waits for it there through EdtUtils.invokeAndWait; any exception
                    // from this step is caught and ignored.
                    if (SwingUtilities.isEventDispatchThread()) 
                    {
                        simNode.getRootObjectView().deselectAll();
                    }
                    else 
                    {
                        EdtUtils.invokeAndWait(new Runnable() 
                        {
                            @Override
                            public void run()
                            {
                                simNode.getRootObjectView().deselectAll();
                            }
                        });
                    }
                } 
                catch (Exception ex) 
                {
                }
            }
            finally
            {
                // In the finally block, super.finish runs even if the interactor setup throws.
                super.finish();
            }
        }
    }
}
