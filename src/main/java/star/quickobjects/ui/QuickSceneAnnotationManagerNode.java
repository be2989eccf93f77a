/*
 * Tree node for a scene annotation manager that offers just one context action, creating an
 * annotation, and only while that action reports itself valid.
 */
package star.quickobjects.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.quickobjects.QuickSceneAnnotationManager;
import star.quickobjects.actions.CreateQuickSceneAnnotationAction;
import star.quickobjects.actions.QuickManagerActionBase;

/**
 * A node representation of a QuickSceneAnnotationManager.
 */
public class QuickSceneAnnotationManagerNode extends ClientServerObjectManagerNode {

	
	public QuickSceneAnnotationManagerNode(final QuickSceneAnnotationManager manager) 
	throws IntrospectionException {
		super(manager);
	}
	
	/**
	 * With no preferred action, activating the node does nothing.
	 */
	public Action getPreferredAction() {
		return null;
	}
	
	public Action[] getActions(final boolean ctxt) {
		SystemAction action = SystemAction.get(CreateQuickSceneAnnotationAction.class);
		if (action instanceof QuickManagerActionBase) {
			QuickManagerActionBase qmab = (QuickManagerActionBase)action;
			if (qmab.isValid()) {
				// The create action is flagged as a scene action before being returned; otherwise
				// the menu is empty.
				qmab.setSceneAction(true);
				return new SystemAction[] {action};
			}
		}
		
		return new SystemAction[0];
	}
}
