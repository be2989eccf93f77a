/*
 * Opens the edit panel of a single selected quick post data item in the current scene. isValid
 * brings the quick scene to the front and then requires a current scene that is not editing a
 * part, plus exactly one selected item. performAction starts a SwingWorker: doInBackground builds
 * the panel off the event thread, and done installs it in the scene with apply and close buttons.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickPostDataItem;
import star.quickobjects.ui.QuickPostDataItemEditPanel;
import star.vis.Scene;

@StarAction(display = "Edit")
public class EditQuickPostDataItemAction extends QuickPostDataItemAction
{

    @Override
    public boolean isValid()
    {

        popQuickSceneToFront();
        Scene currentScene = getCurrentScene();
        if ((currentScene == null) || currentScene.isEditingPart())
        {
            return false;
        }

        Collection<QuickPostDataItem> postDataItems = lookupObjects(QuickPostDataItem.class);
        // Zero or several selected items both give false.
        if (postDataItems.size() == 1)
        {
            return true;
        }

        return false;
    }

    public void performAction()
    {

        // If no item is found or there is no current scene, nothing is started.
        QuickPostDataItem postDataItem = (QuickPostDataItem) lookupObject(QuickPostDataItem.class);
        Scene scene = getCurrentScene();
        if ((postDataItem != null) && (scene != null))
        {
            EditQuickPostDataItemTask task = new EditQuickPostDataItemTask(postDataItem, scene);
            task.execute();
        }
    }

    private class EditQuickPostDataItemTask extends SwingWorker<Void, Void>
    {

        private QuickPostDataItem _postDataItem;
        private QuickPostDataItemEditPanel _postDataItemEditPanel;
        private Scene _scene;

        public EditQuickPostDataItemTask(QuickPostDataItem postDataItem, Scene scene)
        {

            _postDataItem = postDataItem;
            _scene = scene;
        }

        @Override
        public Void doInBackground()
        {

            if (_postDataItem != null)
            {
                // Runs on the worker thread. The panel stays null if there is no item, and done
                // then does nothing.
                _postDataItemEditPanel = _postDataItem.getEditPanel(false);
            }
            return null;
        }

        @Override
        public void done()
        {

            // SwingWorker runs done on the event dispatch thread, so the scene's widget panel is
            // changed only there.
            if (_postDataItemEditPanel != null)
            {
                _postDataItemEditPanel.setScene(_scene);
                _scene.setWidgetPanel(_postDataItemEditPanel);
                _scene.getSceneWidgetControl().setModeToApplyClose();
                _scene.getSceneWidgetControl().showBusyLabel(false);
                // The accept button starts disabled when the panel is shown.
                _scene.setWidgetPanelAcceptEnabled(false);
                _scene.showWidgetPanel();
            }
        }
    }
}
