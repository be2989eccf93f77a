/*
 * Shared hide flow for Quick geometry actions. Subclasses choose where parts and construction
 * objects come from through the two abstract getters. performAction merges both into one list,
 * clears the explorer selection, and runs the hide under a simulation lock through the drawable
 * handler of the first object's QuickManager. isValid blocks the action while the simulation
 * server reports busy, and otherwise defers to the superclass.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import org.openide.ErrorManager;
import org.openide.nodes.Node;

import star.common.Simulation;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.ui.StarExplorerPanel;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.vis.QuickDrawableHandler;
import star.vis.Scene;

/**
 * Base class for the shared hide code.
 */
@StarAction(display="Hide")
public abstract class HideQuickGeometryObjectsActionBase extends QuickManagerAction {

    public void performAction() {
        Vector<QuickGeometryObject> objects = new Vector<QuickGeometryObject>();
        objects.addAll( getQuickParts() );
        objects.addAll( getConstructionObjects() );

        Scene scene = getCurrentScene();
        if(scene != null && !objects.isEmpty()){
            Simulation sim = scene.getSimulation();
            SimulationProcessNodeManager.getSingleton().getSimulationNode(sim);

            // The explorer view comes from the first object's manager, so all objects are expected
            // to share it.
            QuickGeometryObject qvo = objects.firstElement();
            StarExplorerPanel sep = qvo.getQuickManager().getView();

            // Deselect the nodes in the explorer before hiding.
            try {
                // If clearing the selection fails, the error is reported through ErrorManager and
                // the hide still proceeds.
                sep.getExplorerManager().setSelectedNodes(new Node[] {});
            } catch(Throwable e){
                ErrorManager.getDefault().notify(e);
            }
        }

        // This runs even when the scene is null; in that case only the deselect step is skipped.
        new HideQuickGeometryObjectsOperation(getSimulationProcessObject(), objects).execute();
    }

    @Override
    public boolean isValid() {
      SimulationProcessObject spo = getSimulationProcessObject();
      Simulation sim = spo.getSimulation();
      // The busy check comes first, so the superclass is not consulted while the server is
      // working.
      if (sim.getServer().getServerProxy().isBusy()) {
          return false;
      }

      return super.isValid();
    }

    public abstract Collection getQuickParts();
    public abstract Collection getConstructionObjects();

    @StarOperation(title="Hide Quick Geometry Objects")
    private class HideQuickGeometryObjectsOperation extends SimulationLockOperation {
        Vector<QuickGeometryObject> _objects = null;

        public HideQuickGeometryObjectsOperation(SimulationProcessObject spo, 
                                                 Vector<QuickGeometryObject> objects) {
            super(spo);
            _objects = objects;
        }

        protected void performAction() {
            // All objects are hidden in one call through the handler of the first object's
            // manager.
            QuickDrawableHandler dh = _objects.firstElement().getQuickManager().getDrawableHandler();
            dh.hideQuickGeometryObjects(_objects);
        }
    }
}
