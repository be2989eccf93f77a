/*
 * Set Distance action: it shows the target's current distance from the reference in a dialog and
 * applies the confirmed value. It is offered for two point-like selections, or for any other pair
 * that is already aligned or anti-aligned.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.ui.PositioningSetDistanceDialog;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Set Distance")
public class PositionQuickGeometryObjectSetDistanceAction extends PositionQuickGeometryObjectActionBase {
  @Override
  public void performPositioningAction() {
    if (_target != null) {
      // The current distance pre-fills the dialog. The target moves only when the dialog is
      // confirmed with OK.
      double currentDistance = _target.getDistanceFrom(_reference);
      PositioningSetDistanceDialog dlg = new PositioningSetDistanceDialog(currentDistance);
      dlg.show(getSimulationProcessObject());
      if (dlg.isOk()) {
        double newDistance = dlg.getDistance();
        _target.setDistanceFrom(_reference, newDistance);
      }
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

    // Two point-like selections (vertices or reference points) are always accepted. A mixed pair,
    // such as a vertex with a face, falls through to the alignment test below.
    if (isV1AVertex && isV2AVertex) {
      return true;
    } 

    // one or both are cad edge/face
    // the objects must be aligned or anti-aligned

    if (!v1.isAlignedWith(v2) && !v1.isAntiAlignedWith(v2)) {
      return false;
    }

    return true;
  }

}
