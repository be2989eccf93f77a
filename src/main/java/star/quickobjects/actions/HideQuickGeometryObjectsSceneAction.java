/*
 * Scene-context hide that takes parts and construction objects from the scene's quick lookup.
 * Beyond the base checks, isValid refuses when any selected part has a scene object with a
 * displayer mode above GEOMETRY_DISPLAYER. It also requires a current scene that is not editing a
 * part, and either more than one selected object or a single object that is not hidden.
 */
package star.quickobjects.actions;

import java.util.Collection;
import java.util.Vector;

import star.locale.annotation.StarAction;
import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.QuickSceneObject;
import star.vis.Scene;

@StarAction(display = "Hide")
public class HideQuickGeometryObjectsSceneAction extends HideQuickGeometryObjectsActionBase {

    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        Vector<QuickGeometryObject> objects = new Vector<QuickGeometryObject>();
        objects.addAll( getQuickParts() );
        objects.addAll( getConstructionObjects() );

        for(QuickGeometryObject qgo : objects){
            if(qgo instanceof QuickPart){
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

        Scene scene = getCurrentScene();
        boolean showOption = true;

        // Only the single-object case looks at isHidden. For example, two selected objects that
        // are both hidden still pass, while an empty selection fails.
        if(objects.size() > 1){
            showOption = true;
        } else if(objects.size() == 1){
            QuickGeometryObject qvo = objects.firstElement();
            if (qvo.isHidden()) {
              showOption = false;
            }
        } else {
            showOption = false;
        }

        return showOption && scene!= null && !scene.isEditingPart();
    }

    /**
     * Both getters read the scene's quick-object lookup, whereas the all-scenes variant reads the
     * general lookup.
     */
    public Collection getQuickParts() {
        return lookupQuickObjects(QuickPart.class);
    }

    public Collection getConstructionObjects() {
        return lookupQuickObjects(ConstructionObject.class);
    }
}
