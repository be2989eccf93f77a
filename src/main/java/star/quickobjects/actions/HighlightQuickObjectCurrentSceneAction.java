/*
 * Highlights the selected quick objects in the current scene, and is only valid while the quick
 * manager's multiview is the active one on the root process node. After the inherited highlight
 * step, composite parts are replaced by their leaf parts and the resulting list goes to the quick
 * manager's drawable handler.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.actions.HighlightPartCurrentSceneAction;
import star.locale.annotation.StarAction;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPart;
import star.quickobjects.vis.QuickDrawableHandler;

@StarAction(display = "Highlight")
public class HighlightQuickObjectCurrentSceneAction extends HighlightPartCurrentSceneAction {

    public boolean hasHighlightableParts()
    {
        return !lookupObjects(QuickObject.class).isEmpty();
    }

    public boolean isValid() {
        //
        // Make sure only highlight the quick objects when current root process node
        // is the quick managed multiview, so performAction does not have to worry
        // about this anymore.
        //
        RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(getRootProcessObject().getRootObject());
        // With no root process node the multiview check is skipped and the action stays valid.
        if (node != null) {
            QuickManager qm = QuickManager.getManager(getSimulationProcessObject().getSimulation());
            // Compares by identity with the manager node's multiview description.
            if (node.getActiveMultiViewDescription() != qm.getManagerNode().getMultiViewDescription()) {
                return false;
            }
        }
        
        return true;
    }
    
    @Override
    public void performAction()
    {
        super.performAction();

        Collection<QuickObject> objects = lookupObjects(QuickObject.class);
        if (!objects.isEmpty())
        {
            // The manager comes from the first selected object's simulation; without a drawable
            // handler nothing is highlighted beyond the inherited step.
            QuickDrawableHandler dh = QuickManager.getManager(objects.iterator().next().getSimulation()).getDrawableHandler();
            if (dh != null)
            {
                Collection<QuickObject> finalQuickObjects = new Vector<>();
                for (QuickObject qObj : objects) {
                    // A composite is never added itself, only its leaf parts, so selecting one
                    // composite with three leaves highlights three parts.
                    if (qObj instanceof CompositeQuickPart) {
                        CompositeQuickPart cqp = (CompositeQuickPart) qObj;
                        for (QuickPart qp : cqp.getLeafQuickParts()) {
                            finalQuickObjects.add(qp);
                        }
                    } else {
                        finalQuickObjects.add(qObj);
                    }
                }
                dh.setQuickObjectsHighlighting(finalQuickObjects);
            }
        }
    }
}
