/*
 * Snap action: it sets the target's distance from the reference to 0 and leaves its angle alone.
 * It is offered for two point-like selections, or for any other pair that is already aligned or
 * anti-aligned.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Snap")
public class PositionQuickGeometryObjectSnapAction extends PositionQuickGeometryObjectActionBase {
  @Override
  protected void performPositioningAction() {
    if (_target != null) {
      // A distance of 0 places the target directly on the reference.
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

    // Two point-like selections can always be snapped. Every other combination must pass the
    // alignment test below.
    if (isV1AVertex && isV2AVertex) {
      return true;
    } 

    // one or both are cad edge/face
    // to snap, the objects must be aligned or anti-aligned

    if (!v1.isAlignedWith(v2) && !v1.isAntiAlignedWith(v2)) {
      return false;
    }

    return true;
  }

}
