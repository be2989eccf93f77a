/*
 * Tree node for the construction object manager. Its context menu combines fixed system actions
 * with the import-geometry and new-construction-object actions that the quick manager supplies.
 * getActions assembles an ordered list, using null entries as menu separators, then filters it so
 * that manager actions and the CAD import action appear only when isValid reports true, while
 * other entries, separators included, pass through. The display name comes from the quick manager;
 * the node has no preferred action, does not auto-expand and refuses every paste.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectManagerNode;
import star.coremodule.actions.FileChooserAction;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.CheckInterferenceAction;
import star.quickobjects.actions.CreateCadBodyConstructionObjectsAction;
import star.quickobjects.actions.EditQuick3DCadModelAction;
import star.quickobjects.actions.ImportCadIntoConstructionAction;
import star.quickobjects.actions.QuickManagerAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.ShowOnlyUnusedConstructionObjectsAction;

public class ConstructionObjectManagerNode extends ClientServerObjectManagerNode {
    public ConstructionObjectManagerNode(ConstructionObjectManager constructionObjManager) throws IntrospectionException {
        super(constructionObjManager);
    }

    public ConstructionObjectManager getConstructionObjectManager() {
        return (ConstructionObjectManager) getBean();
    }

    @Override
    public String getName() {
        // Either the manager or its quick manager may be null, and both cases yield a null name
        // rather than an exception.
        ConstructionObjectManager comgr = getConstructionObjectManager();
        if (comgr != null) {
            QuickManager qmgr = comgr.getQuickManager();
            if (qmgr != null) {
                return qmgr.getConstructionObjectManagerName();
            }
        }

        return null;
    }

    @Override
    public Action[] getActions(boolean ctxt) {
        LinkedList<Action> allActions = new LinkedList<>();

        allActions.add(SystemAction.get(ImportCadIntoConstructionAction.class));

        // Requires a non-null manager and quick manager, since neither is checked on this path.
        Vector<FileChooserAction> importGeometryActions = getConstructionObjectManager().getQuickManager().getImportGeometryActions();
        for (Action a : importGeometryActions) {
            allActions.add(a);
        }

        Vector<QuickManagerAction> newConstructionObjectActions = getConstructionObjectManager().getQuickManager().getNewConstructionObjectActions();
        for (QuickManagerActionBase a : newConstructionObjectActions) {
            // Clears the scene-action flag on every new-object action before its validity is
            // tested below.
            a.setSceneAction(false);
        }
        if (!newConstructionObjectActions.isEmpty()) {
            // Only valid actions are added here; they pass the final filter too, because each
            // QuickManagerAction is a QuickManagerActionBase.
            for (QuickManagerAction a : newConstructionObjectActions) {
                if (a.isValid()) {
                    allActions.add(a);
                }
            }
        }

        // Null entries act as menu separators, dividing the import and create group, the CAD body
        // group and the unused and interference tools.
        allActions.add(null);

        allActions.add(SystemAction.get(CreateCadBodyConstructionObjectsAction.class));
        allActions.add(SystemAction.get(EditQuick3DCadModelAction.class));

        allActions.add(null);

        allActions.add(SystemAction.get(ShowOnlyUnusedConstructionObjectsAction.class));

        allActions.add(SystemAction.get(CheckInterferenceAction.class));

        Vector<Action> validActions = new Vector<>();

        // Null entries fail both instanceof tests and fall to the else branch, so separators are
        // always kept while invalid manager or import actions are dropped.
        for (Action a : allActions) {
            if (a instanceof QuickManagerActionBase) {
                QuickManagerActionBase qmab = (QuickManagerActionBase) a;
                if (qmab.isValid()) {
                    validActions.add(a);
                }
            } else if (a instanceof ImportCadIntoConstructionAction) {
                ImportCadIntoConstructionAction icica = (ImportCadIntoConstructionAction) a;
                if (icica.isValid()) {
                    validActions.add(a);
                }
            } else {
                validActions.add(a);
            }
        }
        Action[] acts = new Action[validActions.size()];
        return validActions.toArray(acts);
    }

    @Override
    public Action getPreferredAction() {
        return null;
    }

    @Override
    public boolean autoExpand() {
        return false;
    }

    @Override
    public boolean canPaste(ClientServerObject clientServerObject) {
        return false;
    }
}
