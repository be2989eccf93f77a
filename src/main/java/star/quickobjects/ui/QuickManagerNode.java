/*
 * Abstract tree node for a quick-object manager. Construction registers three highlight handlers,
 * each built on the manager's scene, with the simulation's scene manager, so creating a node
 * changes that shared scene manager. The context menu offers summarize, collapse, update and paste
 * actions, filtered down to those that report themselves valid. Subclasses supply the multi-view
 * description and say whether a given view belongs to them.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.Vector;

import javax.swing.Action;

import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.coremodule.StarBeanTreeView;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.QuickCollapseTreeAction;
import star.quickobjects.actions.QuickManagerAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPasteAction;
import star.quickobjects.actions.QuickSummarizeAction;
import star.quickobjects.actions.QuickUpdateAction;
import star.quickobjects.vis.QuickDerivedDataItemHighlightHandler;
import star.quickobjects.vis.QuickObjectHighlightHandler;
import star.quickobjects.vis.QuickSceneDrawableItemHighlightHandler;

public abstract class QuickManagerNode extends ClientServerObjectNode {
    private QuickManager _qm = null;

    /**
     * @param manager
     * @throws java.beans.IntrospectionException
     */
    public QuickManagerNode(QuickManager manager) throws IntrospectionException {
        super(manager, manager);
        _qm = manager;
        // Each handler is registered in two ways: an instance goes to the highlight manager, and
        // its class goes to the scene manager. Building a second node for the same simulation
        // repeats both registrations.
        _qm.getSimulation().getSceneManager().getHighlightManager().registerNodeHighlightItemHandler(new QuickObjectHighlightHandler(_qm.getScene()));
        _qm.getSimulation().getSceneManager().addHighlightHandler(QuickObjectHighlightHandler.class);        
        _qm.getSimulation().getSceneManager().getHighlightManager().registerNodeHighlightItemHandler(new QuickDerivedDataItemHighlightHandler(_qm.getScene()));
        _qm.getSimulation().getSceneManager().addHighlightHandler(QuickDerivedDataItemHighlightHandler.class);        
        _qm.getSimulation().getSceneManager().getHighlightManager().registerNodeHighlightItemHandler(new QuickSceneDrawableItemHighlightHandler(_qm.getScene()));
        _qm.getSimulation().getSceneManager().addHighlightHandler(QuickSceneDrawableItemHighlightHandler.class);        
    }

    /**
     * Collects the manager actions and keeps only the valid ones.
     *
     * @return List of SystemActions
     */
    @Override
    public Action[] getActions(boolean context) {
        Vector<Action> actions = new Vector<Action>();
                actions.add(SystemAction.get(QuickSummarizeAction.class));
                actions.add(SystemAction.get(QuickCollapseTreeAction.class));
                actions.add(SystemAction.get(QuickUpdateAction.class));                

        QuickManagerAction quickPasteAction = SystemAction.get(QuickPasteAction.class);
                // SystemAction.get returns the shared instance of the action, so this flag stays
                // set for every other user of the paste action.
                quickPasteAction.setSceneAction(false);
                actions.add(quickPasteAction);
        
        Vector<Action> validActions = new Vector<Action>();
        // Only QuickManagerActionBase instances whose isValid() is true are kept; any other action
        // type is dropped, and if nothing qualifies the menu array is empty.
        for (Action a : actions) {
            if (a instanceof QuickManagerActionBase) {
                QuickManagerActionBase qmab = (QuickManagerActionBase) a;
                if (qmab.isValid())
                    validActions.add(a);
            }
        }
        // Typed as SystemAction[] so the returned elements are SystemActions; because its size
        // matches, toArray fills this array in place.
        SystemAction[] retAction = new SystemAction[validActions.size()];


        return validActions.toArray(retAction);
    }



    @Override
    public Action getPreferredAction() {
        // Returning null gives the node no preferred action.
        return null;
    }

    /**
     * @return views related with this manager node
     */
    public abstract MultiViewDescription getMultiViewDescription();

    /**
     * @param desc
     * @return check if the active view is of this node type or not
     */
    public abstract boolean isActiveMultiViewDescription(MultiViewDescription desc);

    @Override
    public StarBeanTreeView getTreeView() {
        // The node supplies no tree view of its own.
        return null;
    }
}
