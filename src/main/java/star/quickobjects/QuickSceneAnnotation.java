/*
 * Client handle for an annotation shown in quick scenes. Each action records itself in the journal
 * and then sends a named server command. The arguments carry this object and, where needed, the
 * scene, text or position. The scene rules for canRename are reached through the parent annotation
 * manager and its quick scene manager.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.locale.annotation.StarBean;
import star.quickobjects.ui.QuickSceneAnnotationEditPanel;
import star.vis.Annotation;
import star.vis.Scene;

@StarBean(display = "Quick Scene Annotation", hint = "An Annotation in a Quick Scene")
public class QuickSceneAnnotation extends NamedObject {

  public QuickSceneAnnotation(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public boolean canRename() {
    // Renaming needs a current quick scene that is not editing a part; with no scene it is
    // refused.
    QuickManager qm = getAnnotationManager().getQuickSceneManager().getQuickManager();
    if (qm.getScene() == null) {
      return false;
    }

    return !qm.getScene().isEditingPart();
  }

  public QuickSceneAnnotationEditPanel getEditPanel(boolean isCreating) {
      return new QuickSceneAnnotationEditPanel(this, isCreating);
  }

  public QuickSceneAnnotationManager getAnnotationManager() {
      // The parent is expected to be a QuickSceneAnnotationManager; the cast fails for any other
      // parent.
      return (QuickSceneAnnotationManager)getParent();
  }

  public Annotation getAnnotation() {
    return (Annotation)getClientServerObject("Annotation");
  }

  /**
   * Sets the annotation text
   */
  public void setText(String text) {
    NeoProperty args = new NeoProperty();
    args.put("AnnotationText", text);

    NeoJournableArgument argsArray[] = {
      new NeoStringArg(text)
    };
    // The text is journaled before the server command runs, so the journal order matches the order
    // of execution.
    methodToJournal("setText", argsArray);
    execute("SetQuickSceneAnnotationText", args);
  }

  /**
   * Visualize this annotation on the given scene
   * @param scene scene to visualize this annotation on
   */
  public void showOnScene(Scene scene) {
    methodToJournal("showOnScene");
    NeoProperty args = new NeoProperty();
    args.put("Scene", scene);
    args.put("QuickSceneAnnotation", this);

    execute("ShowQuickSceneAnnotationOnScene", args);
  }

  /**
   * Visualize this annotation on the given scene at the given position
   * @param scene scene to visualize this annotation on
   */
  public void showOnScene(Scene scene, DoubleVector position) {
    methodToJournal("showOnScene");
    NeoProperty args = new NeoProperty();
    args.put("Scene", scene);
    args.put("QuickSceneAnnotation", this);
    // Position is sent only when the vector has at least two entries; an empty or one-element
    // vector leaves it out, so the server uses its default placement.
    if (position.size() > 1) {
      args.put("Position", position);
    }

    execute("ShowQuickSceneAnnotationOnScene", args);
  }

  /**
   * Visualize this annotation on all scenes at default position
   */
  public void showOnAllScenes() {
    methodToJournal("showOnAllScenes");
    NeoProperty args = new NeoProperty();
    args.put("QuickSceneAnnotation", this);
    execute("ShowQuickSceneAnnotationOnAllScenes", args);
  }

  /**
   * Hide this annotation from all scenes
   */
  public void hideFromAllScenes() {
    methodToJournal("hideFromAllScenes");
    NeoProperty args = new NeoProperty();
    args.put("QuickSceneAnnotation", this);
    execute("HideQuickSceneAnnotationFromAllScenes", args);
  }

  /**
   * @param s scene to not visualize this annotation on
   */
  public void hideFromScene(Scene s) {
    // The scene is journaled as an object reference so a replay can find the same scene.
    NeoJournableArgument argsArray[] = {
      new NeoJournalObjectArg(s)
    };
    methodToJournal("hideFromScene", argsArray);

    NeoProperty args = new NeoProperty();
    args.put("QuickSceneAnnotation", this);
    args.put("Scene", s);
    execute("HideQuickSceneAnnotationFromScene", args);
  }

  @Override
  public boolean canCopy() {
    // Copying scene annotations is not allowed.
    return false;
  }

}
