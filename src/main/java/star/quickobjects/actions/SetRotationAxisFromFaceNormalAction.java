/*
 * Sets the rotation axis of the positioning tool panel to the normal of a selected planar CAD
 * face. isValid requires a positioning tool panel, a part being edited, and exactly one selected
 * vis object that is a planar CAD face. performAction repeats the panel, selection and planarity
 * checks, but not the editing-part check, before passing the face normal to setRotationAxis.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.common.Vector3;
import star.locale.annotation.StarAction;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Set Rotation Axis From Face Normal")
public class SetRotationAxisFromFaceNormalAction extends QuickGeometryObjectAction {

    @Override
    public void performAction() {
        if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectPositioningToolPanel) {
            QuickGeometryObjectPositioningToolPanel toolPanel = (QuickGeometryObjectPositioningToolPanel)getCurrentScene().getSceneWidgetControl().getWidgetPanel();

            Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);
            // With exactly one element, index zero is that element. Other counts or a non-face
            // selection do nothing.
            if (visObjects.size() == 1 && visObjects.toArray()[0] instanceof QuickGeometryObjectCadFace){
                QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace)visObjects.toArray()[0];
                // Only planar faces supply a normal here; non-planar faces are skipped, matching
                // isValid.
                if (cf.isPlanar()) {
                    Vector3 normal = cf.getFaceNormal();
                    toolPanel.setRotationAxis(normal);
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        // Both the panel type and the scene's part-editing state must hold for the action to be
        // enabled.
        if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectPositioningToolPanel && getCurrentScene().isEditingPart()) {
            Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);
            if (visObjects.size() == 1 && visObjects.toArray()[0] instanceof QuickGeometryObjectCadFace){
                QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace)visObjects.toArray()[0];
                if (cf.isPlanar())
                {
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
