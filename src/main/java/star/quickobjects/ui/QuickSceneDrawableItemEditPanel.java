/*
 * Builds the editing panel for one quick scene drawable item. The constructor stacks three parts
 * in order: a name field, the subclass's own panel and an animation checkbox. The name field and
 * checkbox listeners enable the scene's accept button once their value differs from the item's.
 * onApply writes the changed name and animation state back to the item and disables accept again.
 * onCancel deletes the item from its manager only when the panel was opened to create it.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickSceneDrawableItem;
import star.quickobjects.QuickSceneDrawableStreamlines;
import star.quickobjects.QuickSceneObject;

/**
 * Draw item edit panel.
 */
public abstract class QuickSceneDrawableItemEditPanel extends SourceEditorPanel
{
    /**
     * Each label is looked up through Localizer, and the annotation gives its default English
     * text.
     */
    @StarField("Name")
    private static String SCENE_OBJECT_NAME = Localizer.getField("SCENE_OBJECT_NAME");
    
    @StarField("Animation Settings")
    private static String ANIMATION_SETTINGS = Localizer.getField("ANIMATION_SETTINGS");
    
    @StarField("Turn On Animation")
    private static String TURN_ON_ANIMATION = Localizer.getField("TURN_ON_ANIMATION");
    
    @StarField("Streamlines in vector Quick Scene Object cannot be animated")
    private static String STREAMLINE_IN_VECTOR_DISPLAYER = Localizer.getField("STREAMLINE_IN_VECTOR_DISPLAYER");
    
    /**
     * The item being edited; it is set once in the constructor and read by every handler,
     * including the subclass through getDrawItem.
     */
    private QuickSceneDrawableItem _drawItem;
    private boolean _isCreating;
    private JTextField _drawItemNameTextField;
    /**
     * Set by the name field's listener once the text differs from the starting name; onApply only
     * renames the item when this is true.
     */
    private boolean _nameChanged = false;
    private JCheckBox _animationToggle;
    
    /**
     * Constructor
     * 
     * @param drawItem
     * @param isCreating
     */
    public QuickSceneDrawableItemEditPanel(QuickSceneDrawableItem drawItem, boolean isCreating){
        _drawItem = drawItem;
        _isCreating = isCreating;
        // Because this runs from the superclass constructor, getSpecificDrawItemPanel is called
        // before any subclass field initializers or constructor body have run.
        makePanel();
    }
    
    protected QuickSceneDrawableItem getDrawItem() { return _drawItem; }
    
    /**
     * Initialize panel; set up general edit panel stuff.
     */
    private void makePanel(){
        
        List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
        
        _drawItemNameTextField = new JTextField(_drawItem.getPresentationName());
        _drawItemNameTextField.getDocument().addDocumentListener(new DocumentListener() {
            
            // Captured once, when the listener is created, so every edit is compared with the
            // item's starting name. For example, with "Section 1", typing "2" gives "Section 12"
            // and sets the flag; deleting the "2" again leaves the flag set.
            private final String oldName = _drawItemNameTextField.getText();
            
            public void insertUpdate(DocumentEvent e) {
                try {
                    // Reads the whole document text from offset 0 to its length. If a
                    // BadLocationException occurs, it is swallowed and the flag stays unchanged.
                    if(!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength()))){
                        _nameChanged = true;
                        getScene().setWidgetPanelAcceptEnabled(true);
                    }
                } 
                catch (BadLocationException e1) { }
            }
            
            public void removeUpdate(DocumentEvent e) {
                try {
                    if(!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength()))){
                        _nameChanged = true;
                        getScene().setWidgetPanelAcceptEnabled(true);
                    }
                } 
                catch (BadLocationException e1) { }
            }
            
            // For plain documents this fires only on attribute changes, so text edits arrive
            // through insertUpdate and removeUpdate alone.
            public void changedUpdate(DocumentEvent e) { }
        });
        components.add(Arrays.<JComponent>asList(new JComponent[] { new JLabel(SCENE_OBJECT_NAME), _drawItemNameTextField }));
        JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
        add(verticalPanel);
        
        //add the specific drawable item panel
        add( getSpecificDrawItemPanel() );
        
        // The same row list is reused, so it must be emptied before the animation row is added;
        // otherwise the name row would be laid out again.
        components.clear();
        
        JPanel animationPanel = new JPanel();
        animationPanel.setBorder(NeoGui.createTitledBorder(ANIMATION_SETTINGS));
        
        _animationToggle = new JCheckBox(TURN_ON_ANIMATION);
        // Starts from the item's current animating state, so onApply only calls setIsAnimating
        // when the user actually flips it.
        _animationToggle.setSelected(_drawItem.getIsAnimating());
        _animationToggle.addItemListener( new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only enables accept. Flipping the box back to its original state leaves accept
                // enabled, and onApply then makes no change.
                if(_animationToggle.isSelected() != _drawItem.getIsAnimating()) 
                    getScene().setWidgetPanelAcceptEnabled(true);             
            }
        });
        components.add( Arrays.asList( new JCheckBox[] {_animationToggle} ) );
        
        //streamlines can only be animated if they are NOT in vector displayer (displayer mode 2)
        if(_drawItem instanceof QuickSceneDrawableStreamlines){
            // One quick scene object with the vector displayer is enough to disable the toggle.
            // The box still shows the item's current animating state.
            Collection<QuickSceneObject> qsObjects = _drawItem.getDrawItemManager().getSceneManager().getQuickSceneObjects(_drawItem);
            for(QuickSceneObject qso : qsObjects){
                if(qso.getDisplayerMode() == QuickSceneObject.VECTOR_DISPLAYER){
                    _animationToggle.setEnabled(false);
                    _animationToggle.setToolTipText(STREAMLINE_IN_VECTOR_DISPLAYER);
                    break;
                }
            }
        }
        
        // The numbers are passed to NeoGui together with the single checkbox row, and the result
        // is laid out inside the titled animation border.
        NeoGui.applyGroupLayoutTo(animationPanel, components, 2, 2);
        add(animationPanel);
    }
    
    /**
     * Update the quick edit panel parts
     */
    protected void updateEditPanelQuickParts() { }
    
    /**
     * Get label for the selector surface row.
     * 
     * @return label
     */
    protected abstract String getSurfaceSelectorLabel();
    
    /**
     * Get the specific item edit panel, that varies depending on the drawable item used.
     * 
     * @return the item specific panel
     */
    protected abstract JPanel getSpecificDrawItemPanel();
    
    /**
     * 
     * @return true if this drawable item is being created, otherwise false.
     */
    public boolean isCreating() { return _isCreating; }
    
    /**
     * Get model descriptor
     * 
     * @return ModelDescriptor
     */
    private ModelDescriptor getModelDescriptor() {
        // When editing an existing item, the descriptor preselects the item's quick parts. When
        // creating, it has no preselection.
        Simulation sim = _drawItem.getDrawItemManager().getSceneManager().getSimulation();
        if (!isCreating()) {
            if (_drawItem != null) {
                
                SelectorDescriptor desc = new SelectorDescriptor.Builder(sim, FilterModel.QuickPartFilterModel)
                    .selected(_drawItem.getQuickParts())
                    .build();

                return desc;
                
            } else {
                return null;
            }
        } else {
            return new SelectorDescriptor.Builder(sim, FilterModel.QuickPartFilterModel)
                .build();
        }
    }
    
    /**
     * Handle apply button.
     */
    public void onApply(){
        
        // The animation state is compared again here, so an unchanged checkbox causes no
        // setIsAnimating call.
        if(_nameChanged) _drawItem.setPresentationName(_drawItemNameTextField.getText());
        if(_animationToggle.isSelected() != _drawItem.getIsAnimating()) 
            _drawItem.setIsAnimating(_animationToggle.isSelected());
        
        // Disabled after writing, so accept stays off until a listener sees a new difference.
        getScene().setWidgetPanelAcceptEnabled(false);
    }
    
    /**
     * Handle cancel.  Clean up to cancel (i.e. delete drawable item).
     */
    @Override
    public void onCancel() {
        // A newly created item exists in the manager only because the panel was opened, so
        // cancelling removes it. Existing items are left untouched.
        if( isCreating() ){
            _drawItem.getDrawItemManager().remove(_drawItem);
        }
    }
}
