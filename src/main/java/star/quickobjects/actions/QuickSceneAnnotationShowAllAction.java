/*
 * Shows the Quick scene annotation from the current context on every scene. When run from a scene
 * it finds the annotation through the quick-object lookup, and otherwise through the general
 * object lookup.
 */
package star.quickobjects.actions;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneAnnotation;

@StarAction(display = "Show On All Scenes")
public class QuickSceneAnnotationShowAllAction extends QuickManagerAction
{
  public void performAction() {
    QuickSceneAnnotation sceneAnn;
    // find our own annotation on "this" scene
    if (isSceneAction())
      sceneAnn = lookupQuickObject(QuickSceneAnnotation.class);
    else
      sceneAnn = (QuickSceneAnnotation) lookupObject(QuickSceneAnnotation.class);
    // If no annotation is found, the action does nothing.
    if (sceneAnn != null)
      sceneAnn.showOnAllScenes();
  }
  
}
