/*
 * Supplies the tree node for one quick result object and gives subclasses a helper that trims a
 * menu list down to valid actions. The helper keeps, in order, every entry that is not a
 * QuickManagerActionBase, null separators included. It keeps a quick action only when isValid is
 * true.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.LinkedList;

import javax.swing.Action;

import star.base.neo.ui.NamedObjectNode;
import star.quickobjects.QuickResultObject;
import star.quickobjects.actions.QuickManagerActionBase;

public class QuickResultObjectNode extends NamedObjectNode {
    private QuickResultObject _qro = null;

    public QuickResultObjectNode(QuickResultObject qro) throws IntrospectionException {
        super(qro, qro);
        _qro = qro;
    }

    /**
     * Unlike the manager node, kept quick actions here are not marked with setSceneAction.
     */
    protected Action[] getValidResultObjectActions(LinkedList<Action> allActions) {
        LinkedList<Action> validActions = new LinkedList<Action>();

        for (Action a : allActions) {
            if (a instanceof QuickManagerActionBase) {
                QuickManagerActionBase qmab = (QuickManagerActionBase) a;
                if (qmab.isValid())
                    validActions.add(a);
                continue;
            }
            validActions.add(a);
        }
        Action[] acts = new Action[validActions.size()];
        return validActions.toArray(acts);
    }
}
