/*
 * Deletes the selected derived data items in one call, using the manager of the first selected
 * item for the whole selection. An empty selection does nothing. isValid brings the quick scene
 * forward and always returns true.
 */
package star.quickobjects.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.quickobjects.QuickDerivedDataItem;
import star.quickobjects.QuickDerivedDataItemManager;

@StarAction(display="&Delete")
public class DeleteQuickDerivedDataItemsAction extends QuickManagerAction {

    public void performAction() {
        Collection<QuickDerivedDataItem> derivedDataItems =
                lookupObjects(QuickDerivedDataItem.class);

        if( !derivedDataItems.isEmpty() ) { 
            QuickDerivedDataItemManager manager =  
	    	derivedDataItems.iterator().next().getDerivedDataItemManager();
			    manager.removeObjects(derivedDataItems);
        }
    }

    @Override
    public boolean isValid() {
            popQuickSceneToFront();
        return true;
    }

}
