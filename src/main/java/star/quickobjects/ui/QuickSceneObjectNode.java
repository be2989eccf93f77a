package star.quickobjects.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.GrayFilter;

import org.openide.actions.DeleteAction;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;
import star.base.neo.ui.NamedObjectNode;
import star.common.Displayable;
import star.coremodule.actions.RenameObjectAction;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickSceneObject;
import star.quickobjects.actions.EditQuickSceneObjectAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPreferredSystemAction;
import star.quickobjects.actions.ToggleQuickSceneObjectVisibilityAction;

/**
 * A tree node for a QuickSceneObject
 */
public class QuickSceneObjectNode extends NamedObjectNode implements Displayable 
{
    /** Initializes the tree node's visual representation */
    public QuickSceneObjectNode(QuickSceneObject sceneObject) throws IntrospectionException 
    {
        super(sceneObject);
        _sceneObject = sceneObject;
        
        //refresh the icon when the visibility or the displayed part changes
        _iconListener =
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt) 
                {
                    // Only visibility and displayed-part changes alter the icon, so all other
                    // property changes are ignored and the node is not redrawn for them.
                    if ( evt.getPropertyName().equals("IsVisible") || 
                         
                         // part changed so change icon on node
                         evt.getPropertyName().equals("DisplayerField") )
                    {
                        fireIconChange();
                    }
                }
            };
        _sceneObject.addPropertyChangeListener(WeakListeners.propertyChange(_iconListener, _sceneObject));
    }
      
    /** Decorate the icon if the object is hidden */
    @Override
    protected Image applyIconDecoration(Image icon) 
    {            
        Image image = icon;
        // Hidden objects get a greyed copy of the icon. The superclass decoration is then applied
        // to the greyed image, not the original.
        if ( !_sceneObject.isVisible() )
            image = GrayFilter.createDisabledImage(image);
        
        return super.applyIconDecoration(image);
    }     

    /** The preferred action is to edit it */
    public SystemAction getPreferredAction() 
    {
         return QuickPreferredSystemAction.get(
            EditQuickSceneObjectAction.class);
    }
    
    /** Set of displayables to show/hide */
    public Collection<NamedObject> getObjectsToDisplay() 
    {
        return Collections.singleton((NamedObject)_sceneObject);
    }
    
    /** Return an array of all of the actions for this node. */
    public Action [] getActions(boolean context) 
    {                
        LinkedList<Action> acts = new LinkedList<Action>();
                                    
        acts.add(SystemAction.get(ToggleQuickSceneObjectVisibilityAction.class));
        // A null entry in a node's action list is shown as a separator in the popup menu.
        acts.add(null);
        acts.add(SystemAction.get(EditQuickSceneObjectAction.class));
        acts.add(SystemAction.get(DeleteAction.class));     
        acts.add(SystemAction.get(RenameObjectAction.class));        
                        
        LinkedList<Action> validActs = new LinkedList<Action>();
        for (Action a : acts) 
        {
            // Actions derived from QuickManagerActionBase are kept only while isValid() is true.
            // Every other entry, including the null separator, is passed through unchanged, since
            // null is never an instance of any class.
            if (a instanceof QuickManagerActionBase) 
            {
                QuickManagerActionBase qmab = (QuickManagerActionBase)a;
                if (qmab.isValid()) 
                {
                    validActs.add(a);
                }
            } 
            else 
            {
                validActs.add(a);
            }
        }
        // The list order is preserved, so the menu shows toggle, separator, edit, delete, rename,
        // minus any invalid entries.
        return validActs.toArray(
            new Action[validActs.size()]);
    }
    
    /** Default objects cannot be deleted, nor can any object while there is
     * no scene or a part is being edited.
     */
    @Override
    public boolean canDestroy()
    {
        // The default object is rejected before the manager is looked up, so it is refused even
        // when a scene exists.
        if ( _sceneObject.isDefaultSceneObject() ) return false;

        QuickManager qm = QuickManager.getManager(
            _sceneObject.getSimulation() );
        
        // Deleting needs a scene and no part edit in progress. The scene is checked for null
        // before its editing state is read.
        if ( qm.getScene() == null ) return false;

        if ( qm.getScene().isEditingPart() ) return false;
                
        return true;
    }
    
    /** Removes the scene object from its manager */
    @Override
    public void destroy()
    {
        // This removes the object without checking canDestroy() itself.
        _sceneObject.removeFromManager();
    }
    
    /** Only allow paste of a non-default scene object onto a non-default one */
    public boolean canPaste(ClientServerObject src) 
    {
        // Pasting needs both this node's object and the source to be non-default
        // QuickSceneObjects. Any other source type is refused.
        if ( _sceneObject.isDefaultSceneObject() ) return false;
        
        if ( !(src instanceof QuickSceneObject) ) return false;
        
        QuickSceneObject qso = (QuickSceneObject)src;
        
        if ( qso.isDefaultSceneObject() ) return false;

        return true;        
    } 
    
    private QuickSceneObject _sceneObject;
    private PropertyChangeListener _iconListener = null;
}
