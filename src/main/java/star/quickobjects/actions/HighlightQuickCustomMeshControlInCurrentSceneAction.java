/*
 * Highlights, in the current scene, the quick objects that the selected surface and volume custom
 * mesh controls apply to. After the inherited highlight step runs, each selected control is asked
 * for its object group, the QuickObject members of those groups are gathered, and the gathered
 * list is handed to the quick manager's drawable handler.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import star.common.GeometryObject;
import star.coremodule.actions.HighlightPartCurrentSceneAction;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickCustomMeshControl;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickObjectGroup;
import star.quickobjects.QuickSurfaceCustomMeshControl;
import star.quickobjects.QuickVolumeCustomMeshControl;
import star.quickobjects.vis.QuickDrawableHandler;

@StarAction(display = "Highlight")
public class HighlightQuickCustomMeshControlInCurrentSceneAction extends HighlightPartCurrentSceneAction {

    /**
     * True when the lookup finds at least one custom mesh control; it does not check whether any
     * control's group holds objects.
     */
    public boolean hasHighlightableParts()
    {
        return !lookupObjects(QuickCustomMeshControl.class).isEmpty();
    }

    @Override
    public void performAction()
    {
        super.performAction();

        Collection<QuickCustomMeshControl> controls = lookupObjects(QuickCustomMeshControl.class);
        if (!controls.isEmpty())
        {
            Vector<QuickObject> objects = new Vector<>();
            for (QuickCustomMeshControl qcmc : controls)
            {
                // Stays null for controls that are neither surface nor volume controls, so those
                // controls add nothing.
                QuickObjectGroup qog = null;
                if (qcmc instanceof QuickSurfaceCustomMeshControl)
                {
                    QuickSurfaceCustomMeshControl qscmc = (QuickSurfaceCustomMeshControl) qcmc;
                    qog = qscmc.getQuickObjects();
                }
                else if (qcmc instanceof QuickVolumeCustomMeshControl)
                {
                    QuickVolumeCustomMeshControl qvcmc = (QuickVolumeCustomMeshControl) qcmc;
                    qog = qvcmc.getQuickObjects();
                }

                if (qog != null)
                    for (GeometryObject gobj : qog.getObjects())
                    {
                        // Group members that are not QuickObject are skipped, and nothing removes
                        // duplicates, so an object shared by two controls is added twice.
                        if (gobj instanceof QuickObject)
                        {
                            QuickObject qobj = (QuickObject) gobj;
                            objects.add(qobj);
                        }
                    }

            }

            if (!objects.isEmpty())
            {
                // The manager is found from the simulation of the first gathered object.
                QuickDrawableHandler dh = QuickManager.getManager(objects.iterator().next().getSimulation()).getDrawableHandler();
                // With no drawable handler the action ends after the inherited highlight step.
                if (dh != null)
                {
                    dh.setQuickObjectsHighlighting(objects);
                }
            }
        }
    }
}
