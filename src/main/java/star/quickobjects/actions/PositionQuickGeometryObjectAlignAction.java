/*
 * Align action: it turns the target so that its angle from the reference becomes 0. It is offered
 * only when the base checks pass and neither selection is a CAD vertex or a reference point.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Align")
public class PositionQuickGeometryObjectAlignAction extends PositionQuickGeometryObjectActionBase {
  @Override
  public void performPositioningAction() {
    // A null target, left when isValid assigned none, makes the action do nothing.
    if (_target != null) {
      _target.setAngleFrom(_reference, 0);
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
    // The base check has already guaranteed exactly two elements, so indexes 0 and 1 exist.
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
