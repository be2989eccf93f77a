/*
 * Base for post-data item actions that bring the Quick scene forward before checking validity or
 * opening an edit panel.
 */
package star.quickobjects.actions;

import star.quickobjects.QuickPostDataItem;
import star.quickobjects.ui.QuickPostDataItemEditPanel;

public abstract class QuickPostDataItemAction extends QuickManagerAction {
    
    @Override
    public boolean isValid() {
        // This isValid skips the inherited view checks; only a current scene is required.
        popQuickSceneToFront();
        if( getCurrentScene() == null ) {
            return false;
        }
        return true;
    }
    
    protected QuickPostDataItemEditPanel getEditPanel(QuickPostDataItem postDataItem, boolean isCreating){
        popQuickSceneToFront();
        return postDataItem.getEditPanel(isCreating);
    }
}
