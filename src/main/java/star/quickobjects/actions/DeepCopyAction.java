/*
 * Copies the selected quick part instances and composite quick parts. setEnabled, isValid and
 * performAction all read the selection through getObjects. The action is valid only when a scene
 * is current, no part is being edited and the selection holds at least one object of those two
 * kinds. It is enabled only when each such object reports itself copyable. performAction drops all
 * other objects and hands the rest to a SwingWorker that deep-copies them with a zero translation.
 */
package star.quickobjects.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.SwingWorker;

import star.common.CoordinateSystem;
import star.common.Dimensions;
import star.common.Simulation;
import star.common.Units;
import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarAction;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartInstance;

@StarAction(display = "Create Copy")
public class DeepCopyAction extends QuickGeometryObjectAction {

    @Override
    public void setEnabled(boolean v) {
        // Only a request to enable is checked; a request to disable passes straight through.
        if(v) {
            Collection<QuickGeometryObject> objects = getObjects();
            // An empty selection disables the action even when enabling was asked for.
            if(objects.isEmpty()) {
                super.setEnabled(false);
            } else {
                boolean showOption = true;
                // Objects of other types do not affect the result, while a single non-copyable
                // instance or composite part is enough to disable the action.
                for(QuickGeometryObject qgo : objects) {
                    if(qgo instanceof QuickPartInstance) {
                        QuickPartInstance qpi = (QuickPartInstance)qgo;
                        if(!qpi.isCopyable()) {
                            showOption = false;
                            break;
                        }
                    } else if(qgo instanceof CompositeQuickPart) {
                        CompositeQuickPart compositeQuickPart = (CompositeQuickPart)qgo;
                        if(!compositeQuickPart.isCopyable()) {
                            showOption = false;
                            break;
                        }
                    }
                }
                
                super.setEnabled(showOption);
            }
        }
        else
            super.setEnabled(v);
    }

        @Override
    public boolean isValid() {
        Collection<QuickGeometryObject> objects = getObjects();
        
        popQuickSceneToFront();
        
        if(getCurrentScene() == null)
            return false;
        
        if(getCurrentScene().isEditingPart())
            return false;
        
        // A selection of one plain geometry object and one part instance is valid because of the
        // instance; performAction later filters out the plain object.
        for(QuickGeometryObject qgo : objects) {
            if(qgo instanceof QuickPartInstance || qgo instanceof CompositeQuickPart)
                return true;
        }
        
        return false;
    }
    
    Collection<QuickGeometryObject> getObjects() {
        Collection<QuickGeometryObject> objects;
        
        // Scene actions take the selection from the quick scene, while other actions take it from
        // the general lookup.
        if(isSceneAction())
            objects = lookupQuickObjects(QuickGeometryObject.class);            
        else
            objects = lookupObjects(QuickGeometryObject.class);
        
        return objects;        
    }
    
    public void performAction() {
        Collection<QuickGeometryObject> objects = getObjects();
        ArrayList<QuickGeometryObject> toRemove = new ArrayList<>();
        
        for(QuickGeometryObject qgo : objects) {
            if(!(qgo instanceof QuickPartInstance) && !(qgo instanceof CompositeQuickPart)) {
                toRemove.add(qgo);
            }
        }
        
        // Unwanted objects are gathered first and removed after the loop, because removing them
        // from the collection while iterating it could throw ConcurrentModificationException.
        objects.removeAll(toRemove);
        
        DeepCopyTask task = new DeepCopyTask(getSimulationProcessObject(), objects);
        task.execute();        
    }
    
    private class DeepCopyTask extends SwingWorker<Void, Void> {
        Collection<QuickGeometryObject> _objects;
        Simulation _sim;
        
        public DeepCopyTask(SimulationProcessObject spo, Collection<QuickGeometryObject> objects) {
            _objects = objects;
            _sim = spo.getSimulation();
        }
        
        @Override
        public Void doInBackground() throws Exception {
            QuickManager qm = QuickManager.getManager(_sim);
            // The offset is zero on all three axes.
            Vector<Double> translation = new Vector<>(Arrays.asList(new Double[] { 0., 0., 0. }));
            Dimensions dims = new Dimensions();
            // Setting the length exponent to 1 makes the units manager return the simulation's
            // preferred length unit, which is then used for each of the three offset components.
            dims.setLength(1);
            Units lengthUnits = _sim.getUnitsManager().getPreferredUnits(dims.getDimensions());
            Vector<Units> units = new Vector<>(Arrays.asList(new Units[] { lengthUnits, lengthUnits, lengthUnits }));
            // The offset is expressed in the lab coordinate system.
            CoordinateSystem csys = _sim.getCoordinateSystemManager().getLabCoordinateSystem();
            qm.deepcopyQuickObjects(new Vector<QuickGeometryObject>(_objects), translation, units, csys);    
            
            return null;
        }
        
        @Override
        public void done() {
        }
    }
}
