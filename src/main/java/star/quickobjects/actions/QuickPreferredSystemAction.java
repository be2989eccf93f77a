package star.quickobjects.actions;

import org.openide.util.actions.SystemAction;

/*
    Returns the shared SystemAction instance for the given class. If it is a
    QuickManagerActionBase, it is marked as a regular SystemAction rather than
    a SceneAction.
 */
public class QuickPreferredSystemAction {

    /**
     * SystemAction.get returns a shared instance, so clearing the flag affects every other user of
     * that action.
     */
    public static SystemAction get(Class actionClass) {
        SystemAction sa = SystemAction.get(actionClass);
        if (sa instanceof QuickManagerActionBase) {
            QuickManagerActionBase qmab = (QuickManagerActionBase) sa;
            qmab.setSceneAction(false);
        }
        return sa;
    }

}
