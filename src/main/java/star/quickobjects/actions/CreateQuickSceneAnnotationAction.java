/*
 * Creates a quick scene annotation in the background and shows its edit panel in the scene. Both
 * isValid and performAction call popQuickSceneToFront first. isValid then requires a current scene
 * that is not editing a part. The worker captures the current scene at construction, asks the
 * annotation manager for a new annotation and builds its panel through createEditPanel. done
 * attaches the panel in OK/Cancel mode only if both the panel and the scene exist.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.QuickSceneAnnotationManager;
import star.quickobjects.ui.QuickSceneAnnotationEditPanel;
import star.vis.Scene;

/**
 * Action to create a scene annotation.
 */
@StarAction(display="New")
public class CreateQuickSceneAnnotationAction extends QuickManagerAction {
  public void performAction() {
    popQuickSceneToFront();
    QuickSceneAnnotationManager manager = (QuickSceneAnnotationManager)lookupObject(QuickSceneAnnotationManager.class);
    new CreateQuickSceneAnnotationTask(manager).execute();
  }

  @Override
    public boolean isValid() {
    popQuickSceneToFront();
    if (getCurrentScene() == null) {
      return false;
    }

    return !getCurrentScene().isEditingPart();
  }

  /**
   * Protected so a subclass can supply a different panel; the worker calls it off the event
   * thread.
   */
  protected QuickSceneAnnotationEditPanel createEditPanel(QuickSceneAnnotation sceneAnnotation) {
    return sceneAnnotation.getEditPanel(true);
  }

  private class CreateQuickSceneAnnotationTask extends SwingWorker<Void, Void>
  {
    private QuickSceneAnnotationEditPanel _sceneAnnotationPanel;
    private QuickSceneAnnotation _sceneAnnotation;
    private QuickSceneAnnotationManager _annotationManager;
    /**
     * Read when the task object is created, before execute runs.
     */
    private Scene _scene = getCurrentScene();

    public CreateQuickSceneAnnotationTask(QuickSceneAnnotationManager manager) {
      _annotationManager = manager;
    }

    @Override
    public Void doInBackground() {
      _sceneAnnotation = _annotationManager.createSceneAnnotation();
      if (_sceneAnnotation != null) {
        _sceneAnnotationPanel = createEditPanel(_sceneAnnotation);
      }
      return null;
    }

    @Override
    public void done() {
      if (_sceneAnnotationPanel != null && _scene != null) {
        // The scene is the one that was current when the task was started.
        _sceneAnnotationPanel.setScene(_scene);
        _scene.setWidgetPanel(_sceneAnnotationPanel);
        _scene.getSceneWidgetControl().setModeToOkCancel();
        _scene.showWidgetPanel();
      }
    }
  }
}
