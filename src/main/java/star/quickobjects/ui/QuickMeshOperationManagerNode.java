/*
 * Tree node for the mesh operation manager that builds on the generic manager node but offers no
 * actions, because createActions returns an empty array.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.quickobjects.QuickMeshOperationManager;

public class QuickMeshOperationManagerNode extends ClientServerObjectManagerNode {

    public QuickMeshOperationManagerNode(QuickMeshOperationManager manager) throws IntrospectionException {
        super(manager);
    }

    @Override
    protected SystemAction[] createActions() {
        return new SystemAction[0];
    }
}
