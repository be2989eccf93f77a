/*
 * Supplies the tree node for the quick result object manager; all of its behavior comes from
 * ClientServerObjectManagerNode, given the manager.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.quickobjects.QuickResultObjectManager;

public class QuickResultObjectManagerNode extends ClientServerObjectManagerNode {
    public QuickResultObjectManagerNode(QuickResultObjectManager manager) throws IntrospectionException {
        super(manager);
    }
}
