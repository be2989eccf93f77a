/*
 * Shared base for the actions that move one selected geometry object relative to another while a
 * part is being edited. isValid accepts exactly two selected visual objects from different
 * geometry objects and, as a side effect, stores the one that moves in _target and the fixed one
 * in _reference. performAction then runs the subclass's performPositioningAction inside a
 * simulation lock operation, which reads those two fields, so isValid must have run on the current
 * selection first. The operation turns highlighting off at start; at finish it refreshes an open
 * positioning tool panel and turns highlighting back on.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarOperation;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.SingularCustomDefinition;
import star.quickobjects.ui.QuickGeometryObjectEditPanel;
import star.quickobjects.ui.QuickGeometryObjectPositioningToolPanel;
import star.quickobjects.vis.QuickDrawableHandler;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickVisObject;

public abstract class PositionQuickGeometryObjectActionBase extends QuickGeometryObjectAction {
  /**
   * The selected visual object that gets moved. Only isValid assigns it, and subclasses skip the
   * move while it is null.
   */
  protected QuickVisObject _target = null;
  /**
   * The selected visual object the target is measured against, assigned together with _target in
   * isValid.
   */
  protected QuickVisObject _reference = null;


  /**
   * Runs inside the lock operation's performAction, after start has turned highlighting off and
   * before finish refreshes the panel. It reads _target and _reference.
   */
  protected abstract void performPositioningAction();

  public void performAction() {
    new PositionQuickGeometryObjectOperation(getSimulationProcessObject()).execute();
  }

  @StarOperation(title="Position Quick Geometry Object")
  private class PositionQuickGeometryObjectOperation extends SimulationLockOperation {

    public PositionQuickGeometryObjectOperation(SimulationProcessObject spo)
    {
      super(spo);
    }

    @Override
    protected void start() {
      super.start();

      // Highlighting stays off for the whole move and is turned back on in finish.
      QuickDrawableHandler dh = QuickManager.getManager(getSimulation()).getDrawableHandler();
      dh.turnOffHighlighting();
    }

    protected void performAction() {
      PositionQuickGeometryObjectActionBase.this.performPositioningAction();
    }

    @Override
    protected void finish() {
      super.finish();

      // The panel fields are refreshed after the move so they show the new placement, and only
      // then is highlighting restored.
      PositionQuickGeometryObjectActionBase.this.updatePanel();

      QuickManager.getManager(getSimulation()).getDrawableHandler().turnOnHighlighting();
    }
  }

  protected void updatePanel() {
    // Only a positioning tool panel shown during part editing has fields to refresh; any other
    // panel is left alone.
    if (getCurrentScene().isEditingPart() && getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectPositioningToolPanel) {
      QuickGeometryObjectPositioningToolPanel posPanel = (QuickGeometryObjectPositioningToolPanel) getCurrentScene().getSceneWidgetControl().getWidgetPanel();
      posPanel.updateFields();
    }
  }

  @Override
  public boolean isValid() {
    // Exactly two selected visual objects are required. Any other count falls through to return
    // false.
    Collection<QuickVisObject> visObjects = lookupQuickObjects(QuickVisObject.class);

    if (visObjects.size() == 2) {
      QuickVisObject v1 = (QuickVisObject) visObjects.toArray()[0];
      QuickVisObject v2 = (QuickVisObject) visObjects.toArray()[1];

      // Two features of the same geometry object cannot be positioned relative to each other.
      if (v1.getQuickGeometryObject() == v2.getQuickGeometryObject()) {
        return false;
      }

      // Outside part editing the method returns false without further checks.
      if (getCurrentScene().isEditingPart()) {
        //check to see if we are editing an object in the list we are trying to move
        boolean validPanel = false;
        // With an edit panel open, the object being edited becomes the target. For a part with a
        // singular custom definition, its construction object is compared instead of the part.
        // Example: editing part A with an edge of A and a face of B selected gives _target = the
        // edge and _reference = the face; if neither selection belongs to A, the action is
        // invalid.
        if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectEditPanel) {
          validPanel = true;
          QuickGeometryObjectEditPanel editPanel = (QuickGeometryObjectEditPanel) getCurrentScene().getSceneWidgetControl().getWidgetPanel();
          QuickGeometryObject objectBeingEdited = editPanel.getQuickGeometryObject();

          // if the object being edited is a quickpartwithdefinition (but not a quickpartinstance)
          if (objectBeingEdited instanceof QuickPartWithDefinition && !(objectBeingEdited instanceof QuickPartInstance)) {
            // don't let this action work if we are editing a part definition
            return false;
          }

          //check for custom part def
          ConstructionObject customCO = null;
          if (objectBeingEdited instanceof QuickPartWithDefinition) {
            QuickPartWithDefinition qpwd = (QuickPartWithDefinition) objectBeingEdited;
            if (qpwd.getPartDef() instanceof SingularCustomDefinition) {
              SingularCustomDefinition scd = (SingularCustomDefinition) qpwd.getPartDef();
              customCO = scd.getConstructionObject();
            }
          }

          //make sure the object being edited is one of the two objects in our list
          if (customCO != null) { //check for custom
            if (customCO != v1.getQuickGeometryObject() && customCO != v2.getQuickGeometryObject()) {
              return false;
            }
          } else if (objectBeingEdited != v1.getQuickGeometryObject() && objectBeingEdited != v2.getQuickGeometryObject()) {
            return false;
          }

          if (customCO != null) { //check for custom
            //make sure that the object being edited is the target
            if (customCO == v1.getQuickGeometryObject()) {
              _target = v1;
              _reference = v2;
            } else {
              _target = v2;
              _reference = v1;
            }
          } else {
            //make sure that the object being edited is the target
            if (objectBeingEdited == v1.getQuickGeometryObject()) {
              _target = v1;
              _reference = v2;
            } else {
              _target = v2;
              _reference = v1;
            }
          }
        }

        // A positioning tool panel supplies its own target and reference, replacing any values set
        // by the edit-panel branch.
        if (getCurrentScene().getSceneWidgetControl().getWidgetPanel() instanceof QuickGeometryObjectPositioningToolPanel) {
          validPanel = true;
          QuickGeometryObjectPositioningToolPanel posPanel = (QuickGeometryObjectPositioningToolPanel) getCurrentScene().getSceneWidgetControl().getWidgetPanel();
          _target = posPanel.getTargetVisObject();
          _reference = posPanel.getReferenceVisObject();
        }

        if (!validPanel) {
          return false;
        }


        // Faces must be planar and edges must not be circular curves. These checks apply to both
        // selections, whichever one is the target.
        if (v1 instanceof QuickGeometryObjectCadFace) {
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) v1;
          if (!cf.isPlanar()) {
            return false;
          }
        }

        if (v2 instanceof QuickGeometryObjectCadFace) {
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) v2;
          if (!cf.isPlanar()) {
            return false;
          }
        }

        if (v1 instanceof QuickGeometryObjectCadEdge) {
          QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) v1;
          if (ce.isCircularCurve()) {
            return false;
          }
        }

        if (v2 instanceof QuickGeometryObjectCadEdge) {
          QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) v2;
          if (ce.isCircularCurve()) {
            return false;
          }
        }

        return true;
      }
    }

    return false;
  }
}
