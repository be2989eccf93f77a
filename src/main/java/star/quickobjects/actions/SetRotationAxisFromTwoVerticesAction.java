/*
 * Sets the rotation axis of the positioning tool panel to the direction from one selected CAD
 * vertex to another. isValid requires a positioning tool panel, a part being edited, and exactly
 * two selected vis objects, both CAD vertices, at a positive distance apart. performAction repeats
 * the panel, selection and distance checks, but not the editing-part check, before setting the
 * axis.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.common.Vector3;
import star.locale.annotation.StarAction;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Set Rotation Axis From Two Vertices")
public class SetRotationAxisFromTwoVerticesAction extends QuickGeometryObjectAction {

    @Override
    public void performAction()
    {
        if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectPositioningToolPanel) {
            QuickGeometryObjectPositioningToolPanel editPanel = (QuickGeometryObjectPositioningToolPanel)getCurrentScene().getSceneWidgetControl().getWidgetPanel();
            Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);
            // Exactly two selected objects are required, and both array slots must hold vertices.
            // Which vertex is first follows the collection's iteration order.
            if (visObjects.size() == 2 &&
                    visObjects.toArray()[0] instanceof QuickGeometryObjectCadVertex &&
                    visObjects.toArray()[1] instanceof QuickGeometryObjectCadVertex){
                QuickGeometryObjectCadVertex cv1 = (QuickGeometryObjectCadVertex)visObjects.toArray()[0];
                QuickGeometryObjectCadVertex cv2 = (QuickGeometryObjectCadVertex)visObjects.toArray()[1];
                if (cv1 != null && cv2 != null){
                    // Coincident vertices, at distance 0.0, are skipped because they give no
                    // direction.
                    if (cv1.getDistanceFrom(cv2) > 0.0) {
                        // The axis points from the first vertex toward the second. Swapping their
                        // order in the collection reverses the axis sign.
                        Vector3 direction = cv1.getDirectionTo(cv2);
                        editPanel.setRotationAxis(direction);
                    }
                }
            }
        }
    }

    @Override
    public boolean isValid()
    {
        if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectPositioningToolPanel && getCurrentScene().isEditingPart()) {
            Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);
            if (visObjects.size() == 2 &&
                    visObjects.toArray()[0] instanceof QuickGeometryObjectCadVertex &&
                    visObjects.toArray()[1] instanceof QuickGeometryObjectCadVertex){
                QuickGeometryObjectCadVertex cv1 = (QuickGeometryObjectCadVertex)visObjects.toArray()[0];
                QuickGeometryObjectCadVertex cv2 = (QuickGeometryObjectCadVertex)visObjects.toArray()[1];
                // The same null and positive-distance tests as performAction decide whether the
                // action is offered.
                if (cv1 != null &cv2 != null && (cv1.getDistanceFrom(cv2) > 0.0)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isEditingAction() {
        return true;
    }
}
