/*
 * Renames the coordinate system attached to a selected CAD face. isValid allows the action only
 * when exactly one face is selected and that face has a coordinate system. performAction then
 * passes that face to a SimulationLockOperation. The operation opens a naming dialog built from
 * the face and applies the new name only if the user confirms.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.ui.FaceCoordinateSystemNameDialog;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

@StarAction(display="Rename Face Coordinate System")
public class RenameFaceCoordinateSystemAction extends QuickGeometryObjectCadFaceAction 
{
  @Override
  public boolean isValid() {
    
    Collection<QuickGeometryObjectCadFace> cadFaces = lookupQuickObjects(QuickGeometryObjectCadFace.class);
    
    // Selecting no faces or several faces disables the action, because the dialog edits the
    // coordinate system of a single face.
    if (cadFaces.size() == 1) {      
      QuickGeometryObjectCadFace cf = cadFaces.iterator().next();
      if (cf.hasCoordinateSystem()) {
        return true;
      }
    }
    
    return false;
  }
  public void performAction() {
    QuickGeometryObjectCadFace cf = lookupQuickObject(QuickGeometryObjectCadFace.class);
    new RenameFaceCoordinateSystemOperation(getSimulationProcessObject(), cf).execute();
  }
  
  @StarOperation(title="Rename Cad Face Coordinate System")
  private class RenameFaceCoordinateSystemOperation extends SimulationLockOperation 
  {
    private QuickGeometryObjectCadFace _cf = null;
    public RenameFaceCoordinateSystemOperation(SimulationProcessObject spo, QuickGeometryObjectCadFace cf) {
      super(spo);
      _cf = cf;
    }
    protected void performAction() {
      
      // Launch a "rename face coordinate system" dialog
      // with the current name
      if (_cf != null) {
        FaceCoordinateSystemNameDialog dlg = new FaceCoordinateSystemNameDialog(_cf);
        dlg.show(getSimulationProcessObject());
        // If the dialog is cancelled, the face's coordinate system keeps its current name.
        if (dlg.isOk()) {
          String csName = dlg.getCoordinateSystemName();
          _cf.renameFaceCoordinateSystem(csName);
        }
      }
    }
  }
  
}
