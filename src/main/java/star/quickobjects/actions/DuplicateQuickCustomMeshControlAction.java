/*
 * Duplicates the selected quick custom mesh controls inside a SimulationLockOperation.
 * performAction collects the selected controls, selects the looked-up node in the simulation view
 * when there is one, and then runs ApplyOperation. For each control, the operation gets a copy
 * name from the control's manager and creates a new control of the same class. It gives that name
 * to the new control and to each control it contains, then copies the original's properties into
 * it.
 */
package star.quickobjects.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.openide.nodes.Node;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.ActiveSimulationAction;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.meshing.CustomMeshControl;
import star.quickobjects.QuickCustomMeshControl;
import star.quickobjects.QuickCustomMeshControlManager;

@StarAction(display = "Duplicate")
public class DuplicateQuickCustomMeshControlAction extends ActiveSimulationAction {

    public void performAction() {
        SimulationProcessObject sim = getSimulationProcessObject();
        //
        // Get collection of custom mesh control objects
        //
        Collection<QuickCustomMeshControl> c
                = lookupObjects(QuickCustomMeshControl.class);
        //
        // Select custom mesh control node
        //
        Node n = (Node) lookupObject(Node.class);
        if (n != null) {
            sim.getSimulationProcessNode().getSimulationView().selectNode(n);
        }
        //
        // Perform operation
        //
        new ApplyOperation(sim, c).execute();
    }

    protected String iconResource() {
        return null;
    }

    @StarOperation(title = "Duplicating control...")
    private class ApplyOperation extends SimulationLockOperation {

        private List<QuickCustomMeshControl> _controls;

        public ApplyOperation(SimulationProcessObject sim, Collection<QuickCustomMeshControl> controls) {
            super(sim);

            // The controls are copied into a list held by the operation, so later changes to the
            // caller's collection do not alter which controls are duplicated.
            _controls = new ArrayList<>(controls);
        }

        protected void performAction() {
            if (!_controls.isEmpty()) {
                for (QuickCustomMeshControl control : _controls) {
                    //
                    // Create a control of the same type under a name for the copy
                    //
                    QuickCustomMeshControlManager manager = control.getManager();
                    String name = manager.formatDisplayNameForCopy(control);
                    // Passing the original's class name is how a control of the same type is
                    // requested from the manager.
                    QuickCustomMeshControl newControl = manager.create(control.getClass().getName());
                    //
                    // Set name of new custom mesh control
                    //
                    newControl.setPresentationName(name);
                    for (CustomMeshControl cont :
                            newControl.getControls().getObjects()) {
                        cont.setPresentationName(name);
                    }

                    // Properties are copied last, after the new control and the controls it
                    // contains have been named.
                    newControl.copyProperties(control);
                }
            }
        }
    }
}
