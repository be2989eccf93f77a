/*
 * Tree node for a single scene annotation. It builds a context menu of edit, hide-all, show-all,
 * rename and delete actions, dropping any quick-manager action that reports itself invalid.
 * Editing is the default action. Deletion removes the annotation through its manager, and copying
 * defers to the annotation.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;
import java.util.LinkedList;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickSceneAnnotation;
import star.quickobjects.actions.EditQuickSceneAnnotationAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.QuickSceneAnnotationHideAllAction;
import star.quickobjects.actions.QuickSceneAnnotationShowAllAction;

/**
 * A node representation of a QuickSceneAnnotation.
 */
public class QuickSceneAnnotationNode extends NamedObjectNode {

	private QuickSceneAnnotation _annotation;
	
	public QuickSceneAnnotationNode(final QuickSceneAnnotation annotation) 
	throws IntrospectionException {
		super(annotation);
		_annotation = annotation;
	}
	
	public Action[] getActions (final boolean ctxt) {
		
		LinkedList<Action> allActions = new LinkedList<Action>();
		allActions.add(SystemAction.get(EditQuickSceneAnnotationAction.class));
		// Null entries act as menu separators and are kept by the filter below.
		allActions.add(null);
		allActions.add(SystemAction.get(QuickSceneAnnotationHideAllAction.class));
		allActions.add(SystemAction.get(QuickSceneAnnotationShowAllAction.class));
		allActions.add(null);
		allActions.add(SystemAction.get(RenameObjectAction.class));
		allActions.add(SystemAction.get(DeleteAction.class));
	
		LinkedList<Action> validActions = new LinkedList<Action>();
		for (Action a : allActions) {
			// Only quick-manager actions are checked for validity; other actions and the null
			// separators always pass through.
			if (a instanceof QuickManagerActionBase) {
				QuickManagerActionBase qmab = (QuickManagerActionBase)a;
				if (qmab.isValid()) {
					validActions.add(a);
				}
				continue;
			}
			validActions.add(a);
		}
		
		// The array is sized exactly, so toArray fills it rather than allocating a new one.
		Action[] acts = new Action[validActions.size()];
	
		return validActions.toArray(acts);	
	}
	
    public Action getPreferredAction() {
    	return QuickPreferredSystemAction.get(EditQuickSceneAnnotationAction.class);
    }
    
    public boolean canDestroy() {
    	// An annotation without a QuickSceneAnnotationManager cannot be deleted.
    	if (_annotation.getAnnotationManager() == null) {
    		return false;
    	}
    	
    	// The manager is known to be non-null here because of the check above.
    	QuickManager qm = _annotation.getAnnotationManager().getQuickSceneManager().getQuickManager();
    	
    	// Without a scene for the QuickManager, the annotation cannot be deleted.
    	if (qm.getScene() == null) {
    		return false;
    	}
    	
    	// Deletion is allowed only while the scene is not editing a part.
    	return !(qm.getScene().isEditingPart());
    }

    public void destroy() {
    	// Removal goes through the annotation's manager, the same path that the edit panel's
    	// cancel uses.
    	_annotation.getAnnotationManager().remove(_annotation);
    }
    
    /**
     * Whether the node can be copied is left entirely to the annotation.
     */
    public boolean canCopy() {
    	return _annotation.canCopy();
    }
}
