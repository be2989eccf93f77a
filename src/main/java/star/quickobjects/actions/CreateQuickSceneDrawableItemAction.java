/*
 * Base action that creates a scene drawable item in a SwingWorker and opens its edit panel in the
 * scene. Subclasses supply createSceneDrawableItem, which the worker calls off the event thread.
 * done then installs the item's panel in OK/Cancel mode, hides the busy label and activates the
 * scene that was current when the task was built. isValid always returns true.
 */
package star.quickobjects.actions;

import javax.swing.SwingWorker;

import star.quickobjects.QuickSceneDrawableItem;
import star.quickobjects.ui.QuickSceneDrawableItemEditPanel;
import star.vis.Scene;

/**
 * Abstract action to create a scene drawable item.
 */
public abstract class CreateQuickSceneDrawableItemAction extends QuickManagerAction {
  public abstract QuickSceneDrawableItem createSceneDrawableItem();
    
  public void performAction() {
    Scene scene = getCurrentScene();
    if (scene != null) {
      // The task keeps this action so that it calls the subclass's createSceneDrawableItem.
      new CreateQuickSceneDrawableItemTask(this).execute();
    }
  }

  @Override
  public boolean isValid() {
    return true;
  }

  private class CreateQuickSceneDrawableItemTask extends SwingWorker<Void, Void> {
    private QuickSceneDrawableItem _sceneDrawableItem = null;
    private CreateQuickSceneDrawableItemAction _action = null;
    private QuickSceneDrawableItemEditPanel _sceneDrawableItemPanel = null;
    private Scene _scene = getCurrentScene();

    public CreateQuickSceneDrawableItemTask(CreateQuickSceneDrawableItemAction action) {
      _action = action;
    }

    @Override
    public Void doInBackground() throws Exception {
      _sceneDrawableItem = _action.createSceneDrawableItem();
      // A null item means no panel, so done skips the scene update.
      if (_sceneDrawableItem != null) {
        _sceneDrawableItemPanel = _sceneDrawableItem.getEditPanel(true);
      }
      return null;
    }

    @Override
    public void done() {
      if (_sceneDrawableItemPanel != null && _scene != null) {
        _sceneDrawableItemPanel.setScene(_scene);
        _scene.setWidgetPanel(_sceneDrawableItemPanel);
        _scene.getSceneWidgetControl().setModeToOkCancel();
        _scene.getSceneWidgetControl().showBusyLabel(false);
        _scene.showWidgetPanel();
        _scene.activate();
      }
    }
  }
}
