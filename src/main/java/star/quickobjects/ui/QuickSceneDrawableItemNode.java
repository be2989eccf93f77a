/*
 * Shows one quick scene drawable item as a tree node. The node greys its icon while the item is
 * hidden and redraws the icon whenever the item's IsHidden property changes. Its context menu
 * offers show, hide, edit, rename and delete, dropping any quick-manager action that reports
 * itself invalid. Edit is the default action. Deleting goes through the item's manager and is
 * allowed only while a quick scene exists and no part in it is being edited.
 */
package star.quickobjects.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.GrayFilter;

import org.openide.actions.DeleteAction;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickSceneDrawableItem;
import star.quickobjects.actions.EditQuickSceneDrawableItemAction;
import star.quickobjects.actions.HideQuickSceneDrawableItemAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.ShowQuickSceneDrawableItemAction;

/**
 * Draw item node (for root view.)
 */
public class QuickSceneDrawableItemNode extends NamedObjectNode {
    
    private QuickSceneDrawableItem _drawItem;
    /**
     * Kept in a field because WeakListeners holds the listener only weakly; this strong reference
     * keeps it alive as long as the node.
     */
    private PropertyChangeListener _hiddenListener = null;
    
    /**
     * Constructor.
     */
    public QuickSceneDrawableItemNode(QuickSceneDrawableItem drawItem) throws IntrospectionException  {
        
        super(drawItem);
        
        _drawItem = drawItem;
        
        _hiddenListener = new PropertyChangeListener(){

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only IsHidden changes matter here; fireIconChange makes the node ask
                // applyIconDecoration for a fresh icon.
                if(evt.getPropertyName().equals("IsHidden")){
                       fireIconChange();
                }
            }
            
        };
        // Passing the item as source lets the weak wrapper unregister itself from the item once
        // the listener has been collected.
        _drawItem.addPropertyChangeListener(WeakListeners.propertyChange(_hiddenListener, _drawItem));
    }

    /**
     * @see org.openide.nodes.Node#applyIconDecoration
     */
    @Override
    protected Image applyIconDecoration(Image icon) {

        Image image = icon;

        // Show item greyed out if not visible
        if (_drawItem.isHidden()) {
            // Greying happens before the superclass decoration, so whatever that decoration adds
            // is drawn on the greyed image.
            image = GrayFilter.createDisabledImage(image);
        }

        return super.applyIconDecoration(image);
    }
    
    /**
     * Get underlying draw item.
     * 
     * @return the draw item
     */
    public QuickSceneDrawableItem getSceneDrawableItem() { return _drawItem; }
    
    /**
     * Get preferred (default) action (edit).
     * @return edit action
     */
    @Override
    public Action getPreferredAction() {
        return QuickPreferredSystemAction.get(EditQuickSceneDrawableItemAction.class);
    }
    
    /**
     * Get (filtered) actions for this node.
     * @return allowed actions
     */
    @Override
    public Action[] getActions(boolean context){
        
        LinkedList<Action> allActions = new LinkedList<Action>();
        
        allActions.add(SystemAction.get(ShowQuickSceneDrawableItemAction.class));
        allActions.add(SystemAction.get(HideQuickSceneDrawableItemAction.class));
        // A null entry is shown as a menu separator. It is not a QuickManagerActionBase, so the
        // filter below always keeps it.
        allActions.add(null);
        allActions.add(SystemAction.get(EditQuickSceneDrawableItemAction.class));
        allActions.add(SystemAction.get(RenameObjectAction.class));
        allActions.add(SystemAction.get(DeleteAction.class));
        
        LinkedList<Action> validActions = new LinkedList<Action>();
        
        for(Action a : allActions){
            
            // Only QuickManagerActionBase instances are checked for validity; all other entries
            // pass through. For example, if one of the six entries reports invalid, the returned
            // array has five entries, in their original order.
            if(a instanceof QuickManagerActionBase){
                QuickManagerActionBase qmab = (QuickManagerActionBase)a;
                if(qmab.isValid()){
                    validActions.add(a);
                }
            }
            else{
                validActions.add(a);
            }
        }
        
        // The array is sized to the filtered list, so toArray fills and returns this same array.
        Action[] acts = new Action[validActions.size()];
        return validActions.toArray(acts);
    }
    
    /**
     * Can delete only if the quick scene is there and no part is being edited.
     * @see star.base.neo.ui.BaseObjectNode (overriding)
     */
    @Override
    public boolean canDestroy(){

        QuickManager qm = QuickManager.getManager(_drawItem.getSimulation());
        
        // Without a quick scene there is nothing to check for part editing, so deletion is
        // refused.
        if(qm.getScene() == null){
            return false;
        }
            
        return !qm.getScene().isEditingPart();
    }
    
    /**
     * @see star.base.neo.ui.BaseObjectNode (overriding)
     */
    @Override
    public void destroy(){
        
        // Removal goes through the item's manager, as in the edit panel's cancel path, instead of
        // removing the node directly.
        _drawItem.getDrawItemManager().remove(_drawItem);
    }
    
}
