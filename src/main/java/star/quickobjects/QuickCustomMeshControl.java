/*
 * Named wrapper around a group of custom mesh controls that cannot be copied. It sits under a
 * custom control manager, which in turn sits under a Quick mesh operation. It splits the wrapped
 * controls into surface and volume lists and allows renaming only while a Quick scene exists and
 * no part is being edited. Subclasses supply the objects the control applies to.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NamedObject;
import star.common.ProvidesIcon;
import star.locale.annotation.StarBean;
import star.meshing.CustomMeshControl;
import star.meshing.CustomMeshControlGroup;
import star.meshing.SurfaceCustomMeshControl;
import star.meshing.VolumeCustomMeshControl;

/**
 * A wrapper to redirect client commands to a custom mesh control.
 */
@StarBean(display="Control",
hint="Custom Mesh Control")
public abstract class QuickCustomMeshControl extends NamedObject implements ProvidesIcon {
  private static final String CONTROLS = "Controls";

  public QuickCustomMeshControl(ClientServerObjectKey key) {
    super(key);
  }

  public QuickCustomMeshControlManager getManager(){
    return (QuickCustomMeshControlManager)getParent();
  }

  public QuickMeshOperation getQuickMeshOperation(){
    // Walks two levels up the parent chain: this wrapper, then its manager, then the mesh
    // operation.
    return (QuickMeshOperation)getManager().getParent();
  }

  public CustomMeshControlGroup getControls() {
    return (CustomMeshControlGroup) getClientServerObject(CONTROLS);
  }

  public boolean canRename() {
    QuickManager qm = QuickManager.getManager(getQuickMeshOperation().getSimulation());
    // With no scene open, renaming is refused outright; otherwise it is refused only while the
    // scene is editing a part.
    if (qm.getScene()==null){
      return false;
    }
    return !qm.getScene().isEditingPart();
  }
  
  public Vector<SurfaceCustomMeshControl> getSurfaceControls(){
    Vector<SurfaceCustomMeshControl> scmcs = new Vector<SurfaceCustomMeshControl>();
    // Filters by runtime type, building a new Vector on each call. A control that is neither a
    // surface nor a volume control appears in neither list.
    for(CustomMeshControl control : getControls().getObjects()){
      if(control instanceof SurfaceCustomMeshControl){
        scmcs.add((SurfaceCustomMeshControl) control);
      }
    }
    return scmcs;
  }
  
  public Vector<VolumeCustomMeshControl> getVolumeControls(){
    Vector<VolumeCustomMeshControl> vcmcs = new Vector<VolumeCustomMeshControl>();
    for(CustomMeshControl control : getControls().getObjects()){
      if(control instanceof VolumeCustomMeshControl){
        vcmcs.add((VolumeCustomMeshControl) control);
      }
    }
    return vcmcs;
  }

  public abstract ClientServerObjectManager<?> getObjectsOnWhichControlApplies();

  protected String getIconResourcePath() {
    return "/star/meshing/icons/GearIcon.gif";
  }
  
  public boolean canCopy() {
    return false;
  }
}
