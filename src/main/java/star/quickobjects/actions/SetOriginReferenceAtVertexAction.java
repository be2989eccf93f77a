/*
 * Moves the origin reference of the edited part onto a selected CAD vertex. isValid allows this
 * only when at most one quick object is selected, the scene shows a geometry edit panel, the
 * edited object is not an extract-volume part, and the selection is a CAD vertex. performAction
 * finds the object whose origin should move through getEffectiveObjectForOrigin. It then runs a
 * SimulationLockOperation that switches highlighting off, moves the origin, and switches
 * highlighting back on in finish.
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
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickVisObject;

@StarAction(display = "Set Origin Reference At Vertex")
public class SetOriginReferenceAtVertexAction extends QuickGeometryObjectCadFaceAction {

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

      QuickVisObject visObject = lookupQuickObject(QuickVisObject.class);

      if (visObject != null) {
        // A reference point is rejected before the vertex test, so it can never enable the action.
        if (!(visObject instanceof QuickGeometryObjectReferencePoint)) {
          if (visObject instanceof QuickGeometryObjectCadVertex) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public void performAction() {

    QuickGeometryObjectCadVertex cv = lookupQuickObject(QuickGeometryObjectCadVertex.class);

    // grab the quick geom object (could be the one being edited, or an instance)
    QuickGeometryObject quickGeomObj = null;
    // quickGeomObj stays null unless an edit panel is showing. isValid requires such a panel, so
    // this path expects that check to have passed.
    if (getCurrentScene().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
      QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel)getCurrentScene().getWidgetPanel();
      quickGeomObj = editPanel.getQuickGeometryObject().getEffectiveObjectForOrigin();
    }

    new SetOriginReferenceAtVertexOperation(getSimulationProcessObject(), cv, quickGeomObj).execute();
  }

  @StarOperation(title = "Set Origin Reference At Vertex")
  private class SetOriginReferenceAtVertexOperation extends SimulationLockOperation {
    private QuickGeometryObjectCadVertex _cv = null;
    private QuickGeometryObject _quickGeomObj = null;

    /**
     * The vertex and target object are fixed at construction, so the operation works on what was
     * selected when the action fired.
     */
    public SetOriginReferenceAtVertexOperation(SimulationProcessObject spo, QuickGeometryObjectCadVertex cv, QuickGeometryObject quickGeomObj) {
      super(spo);
      _cv = cv;
      _quickGeomObj = quickGeomObj;
    }

    protected void performAction() {
      // turn off highlighting while the origin reference is moved; finish() turns it back on
      _quickGeomObj.getQuickManager()
                   .getDrawableHandler()
                   .turnOffHighlighting();
      _cv.setOriginReferenceAtVertex(_quickGeomObj);
    }

    @Override
    protected void finish() {
      // The base finish runs first. Then highlighting is restored on the same drawable handler
      // that performAction switched off.
      super.finish();
      _quickGeomObj.getQuickManager()
                   .getDrawableHandler()
                   .turnOnHighlighting();
    }

  }
}
