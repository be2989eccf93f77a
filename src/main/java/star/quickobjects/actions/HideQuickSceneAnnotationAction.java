/*
 * Hides one Quick scene annotation from the current scene only. In a scene context the annotation
 * comes from the scene's quick lookup, otherwise from the general lookup. Nothing happens when
 * either the annotation or the scene is missing.
 */
package star.quickobjects.actions;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneAnnotation;
import star.vis.Scene;

@StarAction(display = "&Hide From This Scene")
public class HideQuickSceneAnnotationAction extends QuickManagerAction {
	@Override
	public void performAction() {
        QuickSceneAnnotation annotation;
        if (this.isSceneAction())
            annotation = lookupQuickObject(QuickSceneAnnotation.class);
         else
            annotation = (QuickSceneAnnotation) lookupObject(QuickSceneAnnotation.class);

        // check for a valid annotation
        if(annotation != null) {
            Scene s = getCurrentScene();
            if(s != null)
            	annotation.hideFromScene(s);
        }
		
	}
}
