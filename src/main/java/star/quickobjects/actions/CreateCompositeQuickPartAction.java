package star.quickobjects.actions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.actions.ActiveSimulationAction;
import star.locale.annotation.StarAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartManager;

@StarAction(display = "Composite")
public class CreateCompositeQuickPartAction extends ActiveSimulationAction {

	/**
	 * The action is only valid while the quick objects view is the active
	 * view; otherwise this action is disabled.
	 */
	public boolean isValid() {
		RootProcessNode node = RootProcessNodeManager.getSingleton()
				.getRootProcessNode(getRootProcessObject().getRootObject());
		// If no root process node is found, the action counts as valid.
		if (node != null) {
			QuickManager qm = QuickManager
					.getManager(getSimulationProcessObject().getSimulation());
			if (node.getActiveMultiViewDescription() != qm.getManagerNode()
					.getMultiViewDescription()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This action can only be performed if there are 2 or more instances of
	 * QuickPart present in the selection.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			super.setEnabled(enabled);
		} else {
			Collection c = lookupObjects(QuickPart.class);
			super.setEnabled(c.size() > 1);
		}
	}

	/**
	 * This action has no icon.
	 */
	protected String iconResource() {
		return null;
	}

	/**
	 * Combine the selected QuickPart instances into a composite QuickPart
	 * whose parent is a single QuickPartManager instance.
	 */
	public void performAction() {
		QuickPartManager partManager = null;
		boolean hasSameParent = true;

		Collection c = lookupObjects(QuickPart.class);
		Vector<QuickPart> quickParts = new Vector<QuickPart>();
		Iterator it = c.iterator();
		while (it.hasNext()) {
			QuickPart qp = (QuickPart) it.next();
			quickParts.add(qp);
			// The first part's manager becomes the candidate parent. Any part with a different
			// manager marks the selection as mixed.
			if (partManager == null) {
				partManager = qp.getPartManager();
			} else if (qp.getPartManager() != partManager) {
				hasSameParent = false;
			}
		}

		// If not all the parents are the same use the QuickPartManager instance
		// from the QuickManager instance
		QuickManager qm = quickParts.firstElement().getPartManager()
				.getQuickManager();
		// For a mixed selection, the composite goes under the quick manager's own part manager
		// instead.
		if (!hasSameParent) {
			partManager = qm.getQuickPartManager();
		}
		partManager.compositeQuickParts(quickParts);
	}
}
