package star.quickobjects.actions;

import java.util.Collection;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.ui.FaceCoordinateSystemNameDialog;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

/**
 * This is the action performed when the user selects the face coordinate system menu option. 
 * It is available when a single planar cadface is selected.
 */
@StarAction(display="Create Face Coordinate System")
public class CreateFaceCoordinateSystemAction extends QuickGeometryObjectCadFaceAction {

  /** Returns whether this action is valid - should display in the RMB popup menu.
   * @return whether this action is valid.
   */
  @Override
  public boolean isValid() {    
    // The action shows only when exactly one face is selected; with none or several it is hidden.
    Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
      if (cadFaces.size() == 1) {
        QuickGeometryObjectCadFace cf = cadFaces.iterator().next();
        // A face that already has a coordinate system is not offered a second one.
        if (cf.hasCoordinateSystem()) {
          return false;
        } else { 
          if (!cf.isValidFaceForCoordinateSystem()) {
            return false;
          }
            
          // A valid but non-planar face falls through to false.
          if (cf.isPlanar()) {
            return true;
          }
        }
      }        
    return false;
  }
  
  /** Perform this action in response to the menu item being selected by the user.
   */
  public void performAction() {
    // isValid only enables this action with exactly one selected face, which is the face taken
    // here.
    QuickGeometryObjectCadFace cf = lookupQuickObject(QuickGeometryObjectCadFace.class);
    new CreateFaceCoordinateSystemOperation(getSimulationProcessObject(), cf).execute();
  }
  
  @StarOperation(title="Create Cad Face Coordinate System")
  private class CreateFaceCoordinateSystemOperation extends SimulationLockOperation  {
    /**
     * If this stays null, performAction does nothing.
     */
    private QuickGeometryObjectCadFace _cf = null;
    
    public CreateFaceCoordinateSystemOperation(SimulationProcessObject spo, QuickGeometryObjectCadFace cf) {
      super(spo);
      _cf = cf;
    }
    
    protected void performAction() { 
      if (_cf != null) {
        // The face is only changed after the name dialog closes with OK; cancelling leaves it
        // untouched.
        FaceCoordinateSystemNameDialog dlg = new FaceCoordinateSystemNameDialog(_cf);
        dlg.show(getSimulationProcessObject());
        if (dlg.isOk()) {
          String csName = dlg.getCoordinateSystemName();
          _cf.createFaceCoordinateSystem(csName);
        }
      }
    }
  }
}
