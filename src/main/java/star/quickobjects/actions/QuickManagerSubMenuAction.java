/*
 * Base for an action shown as a submenu of child actions. getAvailableActions lists the children,
 * and getValidActions keeps those whose isValid holds. initComponents builds a JMenu from the
 * valid children and makes this action the parent of each QuickManagerAction child, so they share
 * its scene-action flag. Once the menu is built, every setEnabled call rebuilds its items from the
 * children that are valid at that moment.
 */
package star.quickobjects.actions;

import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;

public abstract class QuickManagerSubMenuAction extends QuickManagerAction {

    protected JMenuItem popup;
    private boolean _initialized = false;

    public QuickManagerSubMenuAction() {
        super();
    }

    public boolean useIcon() {
        return false;
    }

    /**
     * Adds two rules to the base check: a current scene must exist, and it must not be editing a
     * part.
     */
    @Override
    public boolean isValid() {
        if(!super.isValid()){
            return false;
        }
        if( getCurrentScene() == null ) {
            return false;
        }
        return !getCurrentScene().isEditingPart();
    }

    protected void setInitialized(boolean initialized){ _initialized = initialized; }

    /**
     * Each entry is cast to QuickManagerActionBase, so getAvailableActions must return only such
     * actions.
     */
    public CallableSystemAction[] getValidActions() {
        CallableSystemAction[] availableActions = getAvailableActions();
        Vector<CallableSystemAction> vActions = new Vector<CallableSystemAction>();
        for(int i=0; i<availableActions.length; i++) {
            QuickManagerActionBase act = (QuickManagerActionBase)availableActions[i];
            if(act.isValid()){
                vActions.add(availableActions[i]);
            }
        }
        CallableSystemAction[] validActions = new CallableSystemAction[vActions.size()];
        vActions.toArray(validActions);
        return validActions;
    }

    public abstract CallableSystemAction[] getAvailableActions();

    /**
     * The children get the lookup first. The super call then enables this action, and that
     * setEnabled rebuilds the menu by asking the children's isValid against the new lookup.
     */
    public void setQuickManagerLookup(Lookup lookup) {
        CallableSystemAction[] actions = this.getAvailableActions();
        for(int i=0; i<actions.length; i++) {
            if(actions[i] instanceof QuickManagerActionBase) {
                ((QuickManagerActionBase)actions[i]).setQuickManagerLookup(lookup);
            }
        }
        super.setQuickManagerLookup(lookup);
    }

    /**
     * Each call builds a new JMenu through initComponents.
     */
    public javax.swing.JMenuItem getMenuPresenter(Action act) {
        initComponents();
        return popup;
    }

    public javax.swing.JMenuItem getPopupPresenter(Action act) {
        initComponents();
        return popup;
    }

    /**
     * After initialization the popup is emptied and refilled from the valid children; each child
     * gets the same enabled state and is shown without an icon.
     */
    @Override
    public void setEnabled(boolean v) {
        super.setEnabled(v);
        if (popup != null) {
            popup.setEnabled(v);
        }
        if(_initialized) {
            popup.removeAll();
            CallableSystemAction[] actions = this.getValidActions();
            for (CallableSystemAction act : actions) {
                act.setEnabled(v);
                JMenuItem mi = act.getMenuPresenter();
                mi.setIcon(null);
                popup.add(mi);
            }
        }
    }

    /**
     * Does nothing itself; the work is done by the child items.
     */
    public void performAction(){
    }

    protected void initComponents() {
        _initialized = true;

        putProperty("enabled", Boolean.FALSE);

        popup = new JMenu(this.getName());
        CallableSystemAction[] actions = this.getValidActions();
        for(CallableSystemAction act : actions) {
            if(act != null) {
                JMenuItem mi = act.getMenuPresenter();
                mi.setIcon(null);
                popup.add(mi);
            } else {
                popup.add(new JSeparator());
            }
            // Linking the child to this submenu makes its isSceneAction and setSceneAction use
            // this submenu's flag.
            if(act instanceof QuickManagerAction) {
                QuickManagerAction qma = (QuickManagerAction)act;
                qma.setParentAction(this);
            }
        }
        isEnabled();
    }

}
