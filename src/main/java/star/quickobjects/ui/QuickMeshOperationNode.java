package star.quickobjects.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

import org.openide.util.ImageUtilities;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.actions.EditQuickMeshOperationAction;
import star.quickobjects.actions.QuickPreferredSystemAction;

/**
 * Tree node for a mesh operation; its icon carries a not-up-to-date badge while the operation is
 * dirty.
 */
public class QuickMeshOperationNode extends ClientServerObjectNode {
    private QuickMeshOperation _operation = null;
    private PropertyChangeListener _badgeListener = null;

    /**
     * Public constructor.
     *
     * @param operation the QuickMeshOperation.
     * @throws java.beans.IntrospectionException
     */
    public QuickMeshOperationNode(QuickMeshOperation operation) throws IntrospectionException {
        super(operation, operation);
        _operation = operation;

        // Refresh the icon on any property change of the operation
        _badgeListener = new BadgeAddRemoveListener();
        this._operation.addPropertyChangeListener(WeakListeners.propertyChange(_badgeListener, _operation));
    }

    /**
     * Fires on every property change, not only changes of the dirty flag, so the icon is rebuilt
     * after each change.
     */
    private class BadgeAddRemoveListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            QuickMeshOperationNode.this.fireIconChange();
        }
        
    }
    
    /**
     * @param ctxt
     * @return actions
     */
    @Override
    public Action[] getActions(boolean ctxt) {
        // Both lookups return the same shared action; when it is not valid the menu is empty.
        EditQuickMeshOperationAction eqmoa = SystemAction.get(EditQuickMeshOperationAction.class);
        if (eqmoa.isValid()) {
            return new SystemAction[]
                    {
                        SystemAction.get(EditQuickMeshOperationAction.class),
                    };
        } else {
            return new SystemAction[0];
        }
    }

    /**
     * The default icon for the node.
     * @param type (Ignored. Single icon.)
     * @return Image
     */
    @Override
    protected Image getUndecoratedIcon(int type) {
        return ImageUtilities.loadImage("/star/meshing/icons/autoMeshOperationIcon.png");
    }

    /**
     * Apply the not-up-to-date badge if the operation is dirty.
     * @param image The icon in the tree node
     * @return Image
     */
    @Override
    protected Image applyIconDecoration(Image image) {        
        Image icon = image;
        // The badge is merged at offset 8,8 before the superclass decoration; if it fails to load,
        // the plain icon is kept.
        if (_operation.isDirty()) {
            Image badge = getUpToDateBadge();
            if (badge != null) {
                icon = ImageUtilities.mergeImages(icon, badge,
                        8, 8);
            }
        }
        return super.applyIconDecoration(icon);
    }
    
    /**
     * Get the preferred action, which edits the operation.
     * @return the preferred action
     */
    @Override
    public Action getPreferredAction() {
        // Double-clicking the node edits the operation.
        return QuickPreferredSystemAction.get(EditQuickMeshOperationAction.class);
    }
    
    /**
     * Gets the Up-to-date badge.
     * @return the badge image
     */
    public Image getUpToDateBadge() {
        return ImageUtilities.loadImage("star/cadmodeler/icons/notuptodate.png");
    }
}
