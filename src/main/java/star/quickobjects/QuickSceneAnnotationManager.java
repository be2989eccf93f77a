/*
 * Creates quick scene annotations and lists them by whether they appear in a scene. Creation sends
 * a server command with a default localized name, the current scene and an optional position. It
 * then journals the call together with the object it returned. Scene queries compare each
 * annotation's AnnotationProps with the scene's annotation prop manager.
 */
package star.quickobjects;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.ManagerWithFilterModel;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.vis.AnnotationProp;
import star.vis.Scene;

@StarBean(display = "Scene Annotations", hint = "Quick Scene Annotation Manager")
public class QuickSceneAnnotationManager extends ManagerWithFilterModel<QuickSceneAnnotation> {

  /**
   * The display text is looked up through Localizer, so the default annotation name follows the
   * active locale.
   */
  @StarField("Scene Annotation")
  private static final String DEFAULT_SCENE_ANNOTATION_NAME = Localizer.getField("DEFAULT_SCENE_ANNOTATION_NAME");

  public QuickSceneAnnotationManager(ClientServerObjectKey key) {
    super(key);
  }

  public QuickSceneManager getQuickSceneManager() {
    // The parent is expected to be a QuickSceneManager, which gives the path to the QuickManager
    // and its current scene.
    return (QuickSceneManager) getParent();
  }

  /**
   * Create a standard QuickSceneAnnotation in the current scene on default position
   * @return New QuickSceneAnnotation
   */
  public QuickSceneAnnotation createSceneAnnotation() {
    // An empty vector has fewer than two entries, so the two-argument overload leaves Position out
    // and the server places the annotation at its default position.
    DoubleVector position = new DoubleVector();
    return createSceneAnnotation(position);
  }

  /**
   * Create a standard QuickSceneAnnotation in the current scene at the given position
   * @return New QuickSceneAnnotation
   */
  public QuickSceneAnnotation createSceneAnnotation(DoubleVector position) {
    NeoProperty args = new NeoProperty();
    args.put("QuickSceneAnnotationName", DEFAULT_SCENE_ANNOTATION_NAME);
    // The annotation is created in the scene that the quick manager marks as current.
    Scene scene = getQuickSceneManager().getQuickManager().getCurrentScene();
    args.put("CurrentScene", scene);
    if (position.size() > 1) {
      args.put("Position", position);
    }
    NeoProperty response = execute("CreateQuickSceneAnnotation", args);

    // The new object is found through the key in the server reply and the object registry.
    ClientServerObjectKey newKey = response.getObjectKey("QuickSceneAnnotation", getObjectRegistry());
    QuickSceneAnnotation sceneAnnotation = (QuickSceneAnnotation) newKey.getObject();
    NeoJournableArgument argsArray[] = new NeoJournableArgument[]{};
    // The call is journaled after creation, with the new annotation as the result, so a replay can
    // refer to the object the call returned.
    methodToJournal("createSceneAnnotation",argsArray, sceneAnnotation, QuickSceneAnnotation.class);
    return sceneAnnotation;
  }

  /**
   * Get annotations in scene
   * @param scene Scene to query
   * @return List of QuickSceneAnnotations
   */
  public Collection<QuickSceneAnnotation> getAnnotationsInScene(Scene scene) {

    Collection<AnnotationProp> sceneAnnotationProps = scene.getAnnotationPropManager().getObjects();
    Collection<QuickSceneAnnotation> annotationsInScene = new ArrayList<>();
    // Adds an annotation once for each of its props that the scene contains, whether the prop is
    // visible or not.
    for (QuickSceneAnnotation qsa : getObjects()) {
      for (AnnotationProp ap : qsa.getAnnotation().getProps()) {
        if (sceneAnnotationProps.contains(ap)) {
          annotationsInScene.add(qsa);
        }
      }
    }
    return annotationsInScene;
  }

  /**
   * Get annotations not currently shown in scene
   * @param scene Scene to query
   * @return List of QuickSceneAnnotations
   */
  public Collection<QuickSceneAnnotation> getAnnotationsNotInScene(Scene scene) {

    Collection<AnnotationProp> sceneAnnotationProps = scene.getAnnotationPropManager().getObjects();
    Collection<QuickSceneAnnotation> annotationsNotInScene = new ArrayList<>();
    for (QuickSceneAnnotation qsa : getObjects()) {
      // An annotation is left out only when one of its props is both in the scene and visible. For
      // example, an annotation whose only prop is in the scene but hidden still appears in the
      // list.
      boolean addToList = true;
      for (AnnotationProp ap : qsa.getAnnotation().getProps()) {
        if (sceneAnnotationProps.contains(ap) && ap.getVisible()) {
          addToList = false;
        }
      }
      if (addToList) {
        annotationsNotInScene.add(qsa);
      }
    }
    return annotationsNotInScene;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return QuickSceneAnnotation.class;
  }
}
