/*
 * Opens the edit panel of one selected derived data item in the current scene. isValid brings the
 * quick scene forward and requires a scene that is not editing a part, plus exactly one selected
 * item. performAction starts a SwingWorker that fetches the item's panel in the background. In
 * done, it places the panel on the scene with apply/close mode, the busy label hidden and accept
 * disabled. This panel is neither refreshed from a process object nor is the scene activated.
 */
package star.quickobjects.actions;

import java.util.Collection;

import javax.swing.SwingWorker;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickDerivedDataItem;
import star.quickobjects.ui.QuickDerivedDataItemEditPanel;
import star.vis.Scene;

@StarAction(display = "Edit")
public class EditQuickDerivedDataItemAction extends QuickDerivedDataItemAction
{
	@Override
	public boolean isValid()
	{
		// The selection is read before the quick scene is popped forward; the count test comes
		// last, so zero or two selected items both give false.
		Collection<QuickDerivedDataItem> derivedDataItems = lookupObjects(QuickDerivedDataItem.class);

        popQuickSceneToFront();

        if( getCurrentScene() == null )
			return false;

		if( getCurrentScene().isEditingPart() )
			return false;

		if( derivedDataItems.size() == 1 )
			return true;

		return false;
	}

	public void performAction()
	{
		QuickDerivedDataItem derivedDataItem = (QuickDerivedDataItem) lookupObject(QuickDerivedDataItem.class);

        // performAction does not pop the scene itself; it uses whichever scene is current.
        Scene scene = getCurrentScene();

        if( derivedDataItem != null && scene != null )
        {
        	EditQuickDerivedDataItemTask task = 
        		new EditQuickDerivedDataItemTask(derivedDataItem, scene);
        	task.execute();
        }
	}

	private class EditQuickDerivedDataItemTask extends SwingWorker<Void, Void>
	{
		private QuickDerivedDataItem _derivedDataItem;
		private QuickDerivedDataItemEditPanel _derivedDataItemEditPanel;
		private Scene _scene;

		public EditQuickDerivedDataItemTask(QuickDerivedDataItem derivedDataItem, Scene scene)
		{
			_derivedDataItem = derivedDataItem;
			_scene = scene;
		}

		public Void doInBackground()
		{
			if( _derivedDataItem != null )
			{
				_derivedDataItemEditPanel = _derivedDataItem.getEditPanel(false);
			}
			return null;
		}

		@Override
		public void done()
		{
			// A null panel from getEditPanel leaves the scene untouched.
			if( _derivedDataItemEditPanel != null )
			{
				_derivedDataItemEditPanel.setScene(_scene);

				_scene.setWidgetPanel(_derivedDataItemEditPanel);
				_scene.getSceneWidgetControl().setModeToApplyClose();
				_scene.getSceneWidgetControl().showBusyLabel(false);
                _scene.setWidgetPanelAcceptEnabled(false);
				_scene.showWidgetPanel();
			}
		}
	}
}
