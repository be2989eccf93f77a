/*
 * Moves the geometry object being edited to the center of a selected planar face. isValid requires
 * exactly one selected face, an open edit panel and a face owned by some other object.
 * performAction then calls moveObjectToCenter on the face directly, without a simulation lock
 * operation or any change to highlighting, and tells the panel its geometry changed.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.SingularCustomDefinition;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickPartEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Move Object Being Edited To Center Of Face")
public class PositionQuickGeometryObjectToCenterOfFaceAction extends QuickGeometryObjectAction {

  @Override
  public boolean isEditingAction() {
    return true;
  }

  @Override
  public boolean isValid() {
    Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);

    // Only a single selected visual object is accepted; zero or several make the action invalid.
    if (visObjects.size() == 1) {
      QuickVisObject v1 = (QuickVisObject) visObjects.toArray()[0];
      if (v1 instanceof QuickGeometryObjectCadFace) {
        QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) v1;
        // Non-planar faces are rejected before the panel is examined.
        if (cf.isPlanar()) {
          QuickGeometryObject cfObj = cf.getQuickGeometryObject();
          if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
            QuickGeometryObjectEditPanel panel = (QuickGeometryObjectEditPanel) getCurrentScene().getSceneWidgetControl().getWidgetPanel();

            QuickGeometryObject qgo = panel.getQuickGeometryObject();

            // the face must not belong to the construction object of the custom part being edited
            if (cfObj.inUse() && qgo instanceof QuickPartWithDefinition) {
              QuickPartWithDefinition qpwd = (QuickPartWithDefinition) qgo;
              if (qpwd.getPartDef() instanceof SingularCustomDefinition) {
                SingularCustomDefinition scd = (SingularCustomDefinition) qpwd.getPartDef();
                if (cfObj == scd.getConstructionObject()) {
                  return false;
                }
              }
            }

            // a part edit panel must have a placement pane
            if (panel instanceof QuickPartEditPanel) {
              QuickPartEditPanel pnl = (QuickPartEditPanel) panel;
              if (!pnl.hasPlacementPane()) {
                return false;
              }
            }

            // A face of the object being edited is rejected. Only a face on another object yields
            // true; every other path returns false.
            if (panel.getQuickGeometryObject() != cfObj) {
              return true;
            }
          }
        }
      }
    }

    return false;
  }

  public void performAction() {
    // The panel and face types are checked again here. If either does not match, the method
    // returns without doing anything.
    if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
      QuickGeometryObjectEditPanel panel = (QuickGeometryObjectEditPanel) getCurrentScene().getSceneWidgetControl().getWidgetPanel();
      QuickGeometryObject objectToMove = panel.getQuickGeometryObject();

      QuickVisObject visObject = lookupQuickObject(QuickVisObject.class);

      if (visObject instanceof QuickGeometryObjectCadFace) {
        QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) visObject;
        // The object to move comes from the edit panel, not from the selection; the selected face
        // only provides the destination center.
        cf.moveObjectToCenter(objectToMove);

        // The panel is notified after the move so it can reflect the new geometry.
        panel.geometryUpdated();
      }
    }
  }
}
