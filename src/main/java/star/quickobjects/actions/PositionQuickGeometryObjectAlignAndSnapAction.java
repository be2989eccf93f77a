/*
 * Align and Snap action: it sets the target's angle from the reference to 0 and then its distance
 * to 0. It is offered only when the base checks pass and neither selection is a CAD vertex or a
 * reference point.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Align and Snap")
public class PositionQuickGeometryObjectAlignAndSnapAction extends PositionQuickGeometryObjectActionBase {
  @Override
  public void performPositioningAction() {
    if (_target != null) {
      // The angle is set before the distance, so the pair is already aligned when the distance is
      // zeroed. Alignment is the condition the standalone Snap action requires for selections that
      // are not points.
      _target.setAngleFrom(_reference, 0);
      _target.setDistanceFrom(_reference, 0);
    }
  }

  @Override
  public boolean isValid() {
    if (!super.isValid()) {
      return false;
    }

    Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);

    //unwind two objects
    QuickVisObject v1 = (QuickVisObject) visObjects.toArray()[0];
    QuickVisObject v2 = (QuickVisObject) visObjects.toArray()[1];

    boolean isV1AVertex = v1 instanceof QuickGeometryObjectCadVertex || 
      v1 instanceof QuickGeometryObjectReferencePoint;
    boolean isV2AVertex = v2 instanceof QuickGeometryObjectCadVertex || 
      v2 instanceof QuickGeometryObjectReferencePoint;

    // The action is rejected if either selection is point-like, as in the plain Align action.
    if (isV1AVertex || isV2AVertex) {
      return false;
    } 

    return true;
  }
}
