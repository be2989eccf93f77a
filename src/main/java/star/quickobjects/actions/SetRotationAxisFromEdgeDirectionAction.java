/*
 * Sets the rotation axis of the positioning tool panel to the direction of a selected non-circular
 * CAD edge. isValid requires a positioning tool panel, a part being edited, and exactly one
 * selected vis object that is a CAD edge and not circular. performAction repeats the panel,
 * selection and curve checks, but not the editing-part check, before calling setRotationAxis.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.common.Vector3;
import star.locale.annotation.StarAction;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Set Rotation Axis From Edge Direction")
public class SetRotationAxisFromEdgeDirectionAction extends QuickGeometryObjectAction {

    @Override
    public void performAction() {
        if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectPositioningToolPanel) {
            QuickGeometryObjectPositioningToolPanel editPanel = (QuickGeometryObjectPositioningToolPanel)getCurrentScene().getSceneWidgetControl().getWidgetPanel();

            Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);
            // With exactly one element, index zero is that element. Any other selection count or
            // type is ignored.
            if (visObjects.size() == 1 && visObjects.toArray()[0] instanceof QuickGeometryObjectCadEdge){
                QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge)visObjects.toArray()[0];
                // Circular edges are skipped here as in isValid, so they never set an axis.
                if (!ce.isCircularCurve()) {
                    Vector3 direction = ce.getEdgeDirection();
                    editPanel.setRotationAxis(direction);
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        // The action is offered only while a part is being edited in the scene and the positioning
        // tool panel is showing.
        if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectPositioningToolPanel && getCurrentScene().isEditingPart()) {
            Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);
            if (visObjects.size() == 1 && visObjects.toArray()[0] instanceof QuickGeometryObjectCadEdge){
                QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge)visObjects.toArray()[0];
                if (!ce.isCircularCurve()) {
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
