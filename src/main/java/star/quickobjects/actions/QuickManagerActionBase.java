/*
 * Contract the action manager and submenus call: set or clear the selection lookup, supply a menu
 * item, report validity and carry the scene-action flag.
 */
package star.quickobjects.actions;

import javax.swing.JMenuItem;

import org.openide.util.Lookup;

public interface QuickManagerActionBase {

    public void setQuickManagerLookup(Lookup lookup);

    public void resetQuickManagerLookup();

    public JMenuItem getMenuPresenter();

    public boolean isValid();

    public boolean isEditingAction();

    public void setSceneAction(boolean sceneAction);

    public boolean isSceneAction();
}
