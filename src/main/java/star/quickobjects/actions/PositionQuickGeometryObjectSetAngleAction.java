/*
 * Set Angle action: it reads the target's current angle from the reference and shows it in a
 * dialog. The value entered is applied only if the dialog is confirmed. It is offered only when
 * the base checks pass and neither selection is a vertex or a reference point.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.ui.PositioningSetAngleDialog;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display="Set Angle")
public class PositionQuickGeometryObjectSetAngleAction extends PositionQuickGeometryObjectActionBase {
  @Override
  public void performPositioningAction() {
    if (_target != null) {
      // The current angle pre-fills the dialog. Cancelling leaves the target unchanged, because
      // setAngleFrom runs only when isOk is true.
      double currentAngle = _target.getAngleFrom(_reference);
      PositioningSetAngleDialog dlg = new PositioningSetAngleDialog(currentAngle);
      // The dialog is shown from inside the lock operation, while highlighting is off.
      dlg.show(getSimulationProcessObject());
      if (dlg.isOk()) {
        double newAngle = dlg.getAngle();
        _target.setAngleFrom(_reference, newAngle);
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

    // The action is rejected if either selection is point-like.
    if (isV1AVertex || isV2AVertex) {
      return false;
    } 

    return true;
  }



}
