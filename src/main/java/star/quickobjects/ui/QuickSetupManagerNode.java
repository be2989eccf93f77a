package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.quickobjects.QuickSetupManager;

/**
 * A tree node for the QuickSetupManager
 * 
 */
public class QuickSetupManagerNode extends ClientServerObjectNode 
{  
    /** Creates the node for the given manager */
    public QuickSetupManagerNode(QuickSetupManager manager) 
        throws IntrospectionException 
    {
        super(manager, manager);
    }
    
    /** No actions are offered on this node */
    public Action [] getActions(boolean context) 
    {
        // An empty array, never null, so the node's popup menu has no entries.
        return new SystemAction[0];
    }
    
    public Action getPreferredAction() 
    {
        // With no preferred action, a double-click on the node does nothing.
        return null;
    }
}
