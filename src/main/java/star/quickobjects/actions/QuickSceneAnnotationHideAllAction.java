/*
 * Hide From All Scenes action for a Quick scene annotation. A scene action takes the annotation
 * from the Quick selection lookup, and otherwise from the inherited lookupObject. Nothing happens
 * when no annotation is found.
 */
package star.quickobjects.actions;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneAnnotation;

@StarAction(display = "Hide From All Scenes")
public class QuickSceneAnnotationHideAllAction extends QuickManagerAction {
    public void performAction(){
        QuickSceneAnnotation annotation;
        if(isSceneAction()){
            annotation = lookupQuickObject(QuickSceneAnnotation.class);
        } else {
            annotation = (QuickSceneAnnotation) lookupObject(QuickSceneAnnotation.class);
        }
        if( annotation != null ) {
            annotation.hideFromAllScenes();
        }
    }
}
