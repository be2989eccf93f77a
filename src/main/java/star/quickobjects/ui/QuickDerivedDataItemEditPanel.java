/*
 * Serves as the base edit panel for a QuickDerivedDataItem. It shows a labelled quick-part
 * selector pre-filled with the item's parts, followed by a panel supplied by the subclass. Any
 * selection change enables the scene's accept button. onApply writes the parts back only when the
 * chosen set differs. onCancel deletes the item when the panel was opened for a new item.
 */
package star.quickobjects.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.quickobjects.QuickDerivedDataItem;
import star.quickobjects.QuickPart;

public abstract class QuickDerivedDataItemEditPanel extends QuickNamedObjectEditPanel {
  
  private QuickDerivedDataItem _derivedDataItem;
  /**
   * This flag chooses the descriptor shape and whether cancelling removes the item.
   */
  protected boolean _isCreating;

  /* These are used to make the DerivedDataItemPanel generic. */
  private ObjectSelectorField _surfacesSelector = null;
  
  public QuickDerivedDataItemEditPanel(QuickDerivedDataItem derivedDataItem, boolean isCreating) {
    super(derivedDataItem);
    _derivedDataItem = derivedDataItem; 
    _isCreating = isCreating;
    
    /* These are used to make the DerivedDataItemPanel generic. */
    JLabel surfacesLabel = new JLabel(getSurfaceSelectorLabel());
    
    // getModelDescriptor reads _isCreating, which must therefore be assigned before this line.
    _surfacesSelector = new ObjectSelectorField(getModelDescriptor());
    _surfacesSelector.setCompact(true);
    // The item's current parts are preselected in both create and edit mode.
    _surfacesSelector.setSelected(_derivedDataItem.getQuickParts().getObjects());
    
    // Enable the Accept button when selection is changed on the Selector Field
    _surfacesSelector.addSelectionListener(new SelectionListener() {
      public void selectionChanged(SelectionEvent e) {
        getScene().setWidgetPanelAcceptEnabled(true);
      }
    });
    
    // The label and selector row is appended to the inherited component list before the layout
    // panel is built from it.
    _uiComponents.add(Arrays.asList(new JComponent[] {surfacesLabel, _surfacesSelector}));
   
    JPanel verticalPanel = NeoGui.createGroupLayoutPanel(_uiComponents, 6, 6);
 
    add(verticalPanel);
    add(getSpecificDerivedDataItemPanel());
  }
  
  protected QuickDerivedDataItem getDerivedDataItem() {
    return _derivedDataItem;
  }
  
  private ModelDescriptor getModelDescriptor(){
    Simulation sim = _derivedDataItem.getSimulation();
    // In edit mode the descriptor carries the item's parts as selected plus an "ExcludeNetwork"
    // context; in create mode it is a plain quick-part descriptor.
    if(!_isCreating){
      if(_derivedDataItem != null){
        ArrayList<String> context = new ArrayList<String>();
        context.add("ExcludeNetwork");
        SelectorDescriptor desc = new SelectorDescriptor.Builder(sim, FilterModel.QuickPartFilterModel).
                                  selected(_derivedDataItem.getQuickParts()).context(context).build();
        
        return desc;
      }
    }
    else
    {
      return new SelectorDescriptor.Builder(sim, FilterModel.QuickPartFilterModel).build();
    }
    return null;
  } 
  

  protected Collection<QuickPart> getSelectedQuickParts(){
    return _surfacesSelector.getSelectedInstances();
  }
    
  public void onApply(){
    super.onApply();
    
    Collection<QuickPart> selectedQuickParts = getSelectedQuickParts();
    // The comparison is done as sets, so order and duplicates are ignored: choosing [B, A] for an
    // item holding [A, B] does not call setQuickParts.
    if(!new HashSet<Object>(selectedQuickParts).equals(new HashSet<Object>(_derivedDataItem.getQuickParts().getObjects()))){
      
      _derivedDataItem.setQuickParts(selectedQuickParts);
    }
  }
  
  public void onCancel(){
    // Cancelling an edit leaves the item untouched, because parts are written only in onApply.
    if(_isCreating){
      _derivedDataItem.getDerivedDataItemManager().remove(_derivedDataItem);
    }
  }
  
  protected abstract String getSurfaceSelectorLabel();
  protected abstract JPanel getSpecificDerivedDataItemPanel();

}
