/*
 * Opens the edit panel of a single selected quick scene drawable item in the current scene.
 * isValid reads the selection, brings the quick scene to the front, and accepts only a current
 * scene that is not editing a part together with exactly one item. performAction passes the item
 * and the scene to a SwingWorker: the panel is built in doInBackground and installed in done,
 * which also activates the scene.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickSceneDrawableItem;
import star.quickobjects.ui.QuickSceneDrawableItemEditPanel;
import star.vis.Scene;

@StarAction(display = "Edit")
public class EditQuickSceneDrawableItemAction extends QuickManagerAction
{

    @Override
    public boolean isValid()
    {

        // The selection is read before popQuickSceneToFront runs.
        Collection<QuickSceneDrawableItem> drawItems = lookupObjects(QuickSceneDrawableItem.class);

        popQuickSceneToFront();
        // As in the other edit actions here, the current scene is null-checked before
        // this call.
        Scene scene = getCurrentScene();
        // A missing scene and a scene that is editing a part are both refused.
        if ((scene == null) || scene.isEditingPart())
        {
            return false;
        }

        // Zero or several items give false.
        if (drawItems.size() == 1)
        {
            return true;
        }

        return false;
    }

    public void performAction()
    {

        QuickSceneDrawableItem drawItem = (QuickSceneDrawableItem) lookupObject(QuickSceneDrawableItem.class);

        Scene scene = getCurrentScene();
        // Without an item or a current scene, no task is started.
        if ((drawItem != null) && (scene != null))
        {
            EditQuickSceneDrawableItemTask task = new EditQuickSceneDrawableItemTask(drawItem, scene);
            task.execute();
        }
    }

    /**
     * Open the Draw Item's edit panel in the scene.
     */
    private class EditQuickSceneDrawableItemTask extends SwingWorker<Void, Void>
    {

        private QuickSceneDrawableItem _drawItem;
        private QuickSceneDrawableItemEditPanel _drawItemEditPanel;
        private Scene _scene;

        public EditQuickSceneDrawableItemTask(QuickSceneDrawableItem drawItem, Scene scene)
        {
            _drawItem = drawItem;
            _scene = scene;
        }

        @Override
        public Void doInBackground()
        {

            if (_drawItem != null)
            {
                // Runs on the worker thread; the panel stays null when there is no item.
                _drawItemEditPanel = _drawItem.getEditPanel(false);
            }
            return null;
        }

        @Override
        public void done()
        {

            // SwingWorker runs done on the event dispatch thread; with no panel, nothing in the
            // scene changes.
            if (_drawItemEditPanel != null)
            {
                _drawItemEditPanel.setScene(_scene);
                _scene.setWidgetPanel(_drawItemEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                _scene.getSceneWidgetControl().showBusyLabel(false);
                // The accept button starts disabled.
                _scene.setWidgetPanelAcceptEnabled(false);
                _scene.showWidgetPanel();
                // Unlike the post data item, report and annotation edits, this one also activates
                // the scene once the panel is shown.
                _scene.activate();
            }
        }
    }
}
