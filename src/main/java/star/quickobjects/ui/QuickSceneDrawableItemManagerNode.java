package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.quickobjects.QuickSceneDrawableItemManager;
import star.quickobjects.actions.NewQuickSceneDrawableItemAction;

/**
 * Quick scene root node.
 */
public class QuickSceneDrawableItemManagerNode extends ClientServerObjectManagerNode {

    /**
     * Constructor.
     */
    public QuickSceneDrawableItemManagerNode(QuickSceneDrawableItemManager mngr) throws IntrospectionException{
        super(mngr);
    }

    /**
     * Get allowed actions for this node.
     * @param ctxt
     * @return array of allowed action types
     */
    public Action[] getActions(boolean ctxt) {
        
        // The creation entry appears only while the action reports itself valid. Otherwise the
        // menu gets an empty array.
        NewQuickSceneDrawableItemAction nqsdia = SystemAction.get(NewQuickSceneDrawableItemAction.class);
        
        if(nqsdia.isValid()){
            
            // SystemAction.get returns the shared instance, so this is the same object that was
            // just checked.
            return new SystemAction[] { SystemAction.get(NewQuickSceneDrawableItemAction.class) };
        }
        else return new SystemAction[]{};
    }

    /**
     * Get default action.
     * @return default action
     */
    public Action getPreferredAction() {
        // No default action.
        return null;
    }
}
