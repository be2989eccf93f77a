/*
 * AntiAlign action: it sets the target's angle from the reference to Math.PI, half a turn, so the
 * target faces opposite the reference. It is offered only when the base checks pass and neither
 * selection is a CAD vertex or a reference point.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="AntiAlign")
public class PositionQuickGeometryObjectAntiAlignAction extends PositionQuickGeometryObjectActionBase {
  @Override
  public void performPositioningAction() {
    if (_target != null) {
      // Math.PI here contrasts with the 0 that the Align action passes.
      _target.setAngleFrom(_reference, Math.PI);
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

    // The action is rejected if either selection is a vertex or a reference point.
    if (isV1AVertex || isV2AVertex) {
      return false;
    } 

    return true;
  }

}
