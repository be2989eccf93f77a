/*
 * Hides the selected CAD faces of Quick geometry objects in the current scene. isValid refuses the
 * action when the superclass does, when no faces are selected or there is no scene, or when any
 * surface owning the faces has a scene object with a displayer mode above GEOMETRY_DISPLAYER.
 * performAction copies the selected faces and hides them under a simulation lock, through the
 * first face's CAD face manager.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.QuickSceneObject;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.vis.Scene;

@StarAction(display="Hide")
public class HideQuickGeometryObjectCadFacesAction extends QuickManagerAction {

  public boolean isValid() {
    if (!super.isValid()) {
      return false;
    }

    Vector<QuickGeometryObjectCadFace> cadFaces = new Vector<QuickGeometryObjectCadFace>(lookupQuickObjects(QuickGeometryObjectCadFace.class));
    Scene scene = this.getCurrentScene();
    if (!cadFaces.isEmpty())  {
      // not valid when a surface of these CAD faces is shown by a scene object
      Collection<QuickPartSurface> qpSurfaces = cadFaces.iterator().next().getCadFaceManager().getCadFacesQuickPartSurfaces(cadFaces);
      for(QuickPartSurface qps : qpSurfaces){
        // find if the QuickSceneObject corresponding to this surface is displayed in any scene
        QuickSceneManager qsm = qps.getQuickManager().getQuickSceneManager();
        Collection<QuickSceneObject> qsObjects = qsm.getQuickSceneObjects(qps);
        for(QuickSceneObject qso : qsObjects){
          // A single scene object whose mode ranks above GEOMETRY_DISPLAYER is enough to refuse
          // the whole selection.
          if(qso.getDisplayerMode() > QuickSceneObject.GEOMETRY_DISPLAYER){
            return false;
          }
        }
      }
    }

    return cadFaces.size() > 0 && scene != null;
  }

  public boolean isEditingAction() {
    return true;
  }

  @Override
  public void performAction() {
    Vector<QuickGeometryObjectCadFace> cadFaces = new Vector<QuickGeometryObjectCadFace>(lookupQuickObjects(QuickGeometryObjectCadFace.class));
    // The faces are copied into a Vector that the lock operation holds until it runs.
    new HideQuickGeometryObjectCadFacesOperation(getSimulationProcessObject(), cadFaces).execute();
  }

  @StarOperation(title="Hide Cad Faces")
  private class HideQuickGeometryObjectCadFacesOperation extends SimulationLockOperation {

    private Vector<QuickGeometryObjectCadFace> _cadFaces = null;

    public HideQuickGeometryObjectCadFacesOperation(SimulationProcessObject spo, 
            Vector<QuickGeometryObjectCadFace> cadFaces) {
      super(spo);
      _cadFaces = cadFaces;
    }

    protected void performAction() {
      // firstElement throws on an empty Vector. This relies on isValid having required at least
      // one face.
      _cadFaces.firstElement().getCadFaceManager().getDrawableHandler().hideCadFaces(_cadFaces);
    }
  }
}
