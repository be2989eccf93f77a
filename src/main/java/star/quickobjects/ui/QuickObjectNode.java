/*
 * Tree node for a QuickObject that exposes the object for queries and display, and decides which
 * manipulation actions and deletions are allowed. The object is passed to the superclass in both
 * constructor arguments and kept in a final field, which getQueryable, getObjectsToDisplay and
 * getQuickObject return. canDestroy checks the object's root, the active view of the root's
 * process node and the scene's part-editing state before allowing deletion.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.NamedObject;
import star.base.neo.ui.NamedObjectNode;
import star.common.Displayable;
import star.common.Queryable;
import star.common.ui.QueryableNode;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.actions.HighlightQuickObjectCurrentSceneAction;

public class QuickObjectNode extends NamedObjectNode
    implements QueryableNode, Displayable
{
    private final QuickObject _quickObject;

    public QuickObjectNode(QuickObject quickObject)
        throws IntrospectionException
    {
        super(quickObject, quickObject);
        _quickObject = quickObject;
    }

    protected LinkedList<Action> getQuickObjectManipulationActions()
    {
        LinkedList<Action> acts = new LinkedList<Action>();

        // The highlight action is offered only when the manager has a drawable handler and the
        // shared action instance reports itself valid; otherwise the returned list is empty.
        if (_quickObject.getQuickManager().getDrawableHandler() != null)
        {
            if (SystemAction.get(HighlightQuickObjectCurrentSceneAction.class).isValid())
            {
                acts.add(SystemAction.get(HighlightQuickObjectCurrentSceneAction.class));
            }
        }
            
        return acts;
    }

    public Queryable getQueryable()
    {
        return _quickObject;
    }

    public Collection<NamedObject> getObjectsToDisplay()
    {
        // Returns a one-element set holding only this node's quick object.
        return Collections.singleton((NamedObject) _quickObject);
    }

    public boolean canDestroy()
    {
        // Deletion needs a root object: without one it is refused. When the root has a process
        // node, that node's active view must be the quick manager's own view. When no node is
        // found, the view check is skipped. In every case the manager's scene must not be editing
        // a part.
        if (_quickObject.getRootObject() != null)
        {
            RootProcessNode node = RootProcessNodeManager.getSingleton().
                getRootProcessNode(_quickObject.getRootObject());
            if (node != null)
            {
                QuickManager qm = _quickObject.getQuickManager();
                if (node.getActiveMultiViewDescription() != qm.getManagerNode().
                    getMultiViewDescription())
                    return false;
            }

            if (_quickObject.getQuickManager().getScene().isEditingPart())
                return false;
            
            return true;
        }

        return false;
    }

    /**
     * Convenience method to access the QuickObject that can
     * be manipulated by an action.
     *
     * @return The stored quick object
     */
    public QuickObject getQuickObject()
    {
        return _quickObject;
    }
}
