/*
 * Moves the origin reference of the edited part to the center of a selected planar CAD face.
 * isValid requires at most one selected quick object, a geometry edit panel, and an edited object
 * that is not an extract-volume part. It also requires a placement pane when the panel is a part
 * edit panel, and a planar face as the selection. performAction finds the target through
 * getEffectiveObjectForOrigin and runs a SimulationLockOperation. That operation switches
 * highlighting off, asks the face to move the origin, and restores highlighting in finish.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickPartEditPanel;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display = "Set Origin Reference To Center Of Face")
public class SetOriginReferenceCenterOfFaceAction extends QuickGeometryObjectCadFaceAction {

  @Override
  public boolean isEditingAction() {
    return true;
  }

  @Override
  public boolean isValid() {
    Collection<QuickVisObject> cQVO = lookupQuickObjects(QuickVisObject.class);

    // Only one item at a time can be selected
    if (cQVO.size() > 1) {
      return false;
    }

    // Without a geometry edit panel there is no edited object whose origin could move, so the
    // action is unavailable.
    if (getCurrentScene().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
      QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel)getCurrentScene().getWidgetPanel();
      QuickGeometryObject quickGeomObj = editPanel.getQuickGeometryObject();

      // Extract Volume does not support modifying the Origin Reference
      if (quickGeomObj instanceof QuickPartWithDefinition) {
        QuickPartWithDefinition pnl = (QuickPartWithDefinition)quickGeomObj;
        if (pnl.getPartDef() instanceof QuickExtractVolumeDefinition)
          return false;
      }

      // Parts without a Placement pane do not support modifying the origin reference
      if (getCurrentScene().getWidgetPanel() instanceof QuickPartEditPanel) {
        QuickPartEditPanel qpep = (QuickPartEditPanel)getCurrentScene().getWidgetPanel();
        if (!qpep.hasPlacementPane())
          return false;
      }

      QuickGeometryObjectCadFace cf = lookupQuickObject(QuickGeometryObjectCadFace.class);

      if (cf != null) {
        // The if has no else, so a curved face falls through to the final return false. Only a
        // planar face enables the action.
        if (cf.getFace().isPlanar())
          return true;
      } else {
        return false;
      }
    }
    return false;
  }

  public void performAction() {

    QuickGeometryObjectCadFace cadFace = lookupQuickObject(QuickGeometryObjectCadFace.class);

    // grab the quick geom object (could be the one being edited, or an instance)
    QuickGeometryObject quickGeomObj = null;
    // quickGeomObj stays null unless an edit panel is showing. isValid requires such a panel, so
    // this path expects that check to have passed.
    if (getCurrentScene().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
      QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel)getCurrentScene().getWidgetPanel();
      quickGeomObj = editPanel.getQuickGeometryObject().getEffectiveObjectForOrigin();
    }

    new SetOriginReferenceCenterOfFaceOperation(getSimulationProcessObject(), cadFace, quickGeomObj).execute();
  }

  @StarOperation(title = "Set Origin Reference To Center Of Face")
  private class SetOriginReferenceCenterOfFaceOperation extends SimulationLockOperation {
    private QuickGeometryObjectCadFace _cf = null;
    private QuickGeometryObject _quickGeomObj = null;

    /**
     * The face and target object are fixed at construction, so the operation acts on what was
     * selected when the action fired.
     */
    public SetOriginReferenceCenterOfFaceOperation(SimulationProcessObject spo, QuickGeometryObjectCadFace cf, QuickGeometryObject quickGeomObj) {
      super(spo);
      _cf = cf;
      _quickGeomObj = quickGeomObj;
    }

    protected void performAction() {
      // turn off highlighting while the origin reference is moved; finish() turns it back on
      _quickGeomObj.getQuickManager()
                   .getDrawableHandler()
                   .turnOffHighlighting();
      _cf.setOriginReferenceCenterOfFace(_quickGeomObj);
    }

    @Override
    protected void finish() {
      // Highlighting is restored after the base finish, matching the turnOffHighlighting call made
      // in performAction.
      super.finish();
      _quickGeomObj.getQuickManager()
                   .getDrawableHandler()
                   .turnOnHighlighting();
    }

  }
}
