/*
 * Hides the selected Quick parts and construction objects from all scenes, taking them from the
 * general lookup rather than the scene's. The hide itself runs in
 * HideQuickGeometryObjectsActionBase, which calls the two getters defined here. setEnabled turns
 * the action on only when there is a current scene that is not editing a part and at least one
 * selected object is not hidden. isValid refuses any selected part shown by a scene object with a
 * displayer mode above GEOMETRY_DISPLAYER.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import star.locale.annotation.StarAction;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.QuickSceneObject;
import star.vis.Scene;

@StarAction(display = "Hide From All Scenes")
public class HideQuickGeometryObjectsAction extends HideQuickGeometryObjectsActionBase {
  @Override
  public void setEnabled(boolean enabled) {
    if (enabled) {
      Scene scene = getCurrentScene();
      boolean showOption = false;

      if (scene != null && !scene.isEditingPart()) {
        Vector<QuickGeometryObject> objects = new Vector<QuickGeometryObject>();

        objects.addAll(getQuickParts());
        objects.addAll(getConstructionObjects());

        // Both size branches give the same result: enabled when at least one object is visible.
        // For example, with two selected objects, one hidden and one visible, the action is
        // enabled. With none selected it stays disabled.
        if (objects.size() > 1) {
          Iterator<QuickGeometryObject> iterator = objects.iterator();
          while (iterator.hasNext()) {
            QuickGeometryObject geomObj = iterator.next();
            if (!geomObj.isHidden()) {
              showOption = true;
              break;
            }
          }
        } else if (objects.size() == 1) {
          QuickGeometryObject qvo = objects.firstElement();
          if (!qvo.isHidden()) {
            showOption = true;
          }
        }
      }
    
      super.setEnabled(showOption);
    } else {
      super.setEnabled(enabled);
    }
  }

  @Override
  public boolean isValid() {
    if (!super.isValid()) {
      return false;
    }

    Collection<QuickGeometryObject> objects = new Vector<QuickGeometryObject>();
    // In a scene context the objects come from the scene's quick lookup, otherwise from the
    // general lookup. The empty Vector set above is always replaced.
    if (this.isSceneAction()) {
      objects = lookupQuickObjects(QuickGeometryObject.class);
    } else {
      objects = lookupObjects(QuickGeometryObject.class);
    }
    for (QuickGeometryObject qgo : objects) {
      // Only QuickParts are checked against their scene objects, so construction objects never
      // block the action.
      if (qgo instanceof QuickPart) {
        QuickPart qp = (QuickPart) qgo;
        // find if the QuickSceneObject corresponding to this part is displayed in any scene
        QuickSceneManager qsm = qp.getQuickManager().getQuickSceneManager();
        Collection<QuickSceneObject> qsObjects = qsm.getQuickSceneObjects(qp);
        for(QuickSceneObject qso : qsObjects){
          if(qso.getDisplayerMode() > QuickSceneObject.GEOMETRY_DISPLAYER){
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Raw collections are returned to match the abstract getters in the base class.
   */
  public Collection getQuickParts() {
    return lookupObjects(QuickPart.class);
  }

  public Collection getConstructionObjects() {
    return lookupObjects(ConstructionObject.class);
  }
  
}
