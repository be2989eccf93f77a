/*
 * Deletes the selected quick scene objects in one call to the scene manager of the first selected
 * object; an empty selection does nothing. isValid brings the quick scene forward and always
 * returns true.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneManager;
import star.quickobjects.QuickSceneObject;

@StarAction(display="&Delete")
public class DeleteQuickSceneObjectsAction extends QuickManagerAction {

    public void performAction() {
        Collection<QuickSceneObject> sceneObjects =
                lookupObjects(QuickSceneObject.class);

        if( !sceneObjects.isEmpty() ) {

            QuickSceneManager manager =
                    sceneObjects.iterator().next().getSceneManager();

                manager.removeObjects(sceneObjects);         
        }
    }

    @Override
    public boolean isValid() {
        popQuickSceneToFront();
        return true;
    }

}
