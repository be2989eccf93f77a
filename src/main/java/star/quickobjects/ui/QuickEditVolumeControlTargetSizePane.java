/*
 * Task pane for a volume custom mesh control's target surface size. It fills its relative and
 * absolute size fields from the volume control of the surface-meshing operation when there is one;
 * otherwise it uses 100 percent of the mesh operation's target surface size. A "Specify Custom
 * Value" checkbox enables or disables those inputs, and every user click marks the pane dirty and
 * turns on the owning panel's Apply button. pushTargetSize writes the checkbox state and the
 * chosen size back to the control, but only after such an edit.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;

import star.base.neo.NeoDoubleField;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.VolumeControlSize;
import star.meshing.VolumeCustomMeshControl;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickSurfaceAutoMeshOperation;
import star.quickobjects.QuickVolumeCustomMeshControl;
import star.resurfacer.VolumeControlResurfacerSizeOption;

/**
 * This class provides a task pane for setting the geometry object custom mesh
 * control size.
 */
@SuppressWarnings("serial")
public class QuickEditVolumeControlTargetSizePane extends QuickEditSizePaneBase{

	private static final String DND_KEY = "QuickEditVolumeControlTargetSizePane";
	@StarField("Target Size")
	public static final String TARGET_SIZE_TITLE = Localizer.getField("TARGET_SIZE_TITLE");
	@StarField("Use Parent Value")
	public static final String USE_PARENT = Localizer.getField("USE_PARENT");
	@StarField("Specify Custom Value")
	public static final String CUSTOM_VALUE = Localizer.getField("CUSTOM_VALUE");	

	protected QuickVolumeControlEditPanel _panel = null;     //NOPMD
	protected QuickVolumeCustomMeshControl _control = null;  //NOPMD
	protected JCheckBox _customizeCheckBox = null;
	/**
	 * Holds the checkbox state so that later visits restore the user's choice instead of reading
	 * the control again.
	 */
	boolean _currentCheckboxState = false;
	/**
	 * Becomes true after the first call to setCustomizeCheckBoxSelectionState; from then on the
	 * checkbox takes its state from _currentCheckboxState.
	 */
	boolean _alreadyVisited = false;


	public QuickEditVolumeControlTargetSizePane(QuickVolumeCustomMeshControl control, QuickVolumeControlEditPanel panel){
		super();
		_control = control;
		_panel = panel;
		// initializeSizes runs before makePanel so the size fields exist before the panel is laid
		// out and before enableDisableInputFields touches them.
		initializeSizes();
		makePanel();
	}

	public String getPersistenceKey() {
		return DND_KEY;
	}

	@Override
	protected void setPaneTitle() {
		this.setTitle(TARGET_SIZE_TITLE);
	}


	/**
	 * Needs a non-null _panel; the base-size getters below read the base size of this panel's mesh
	 * operation.
	 */
	private QuickMeshOperation getQuickMeshOperation() {
		return _panel.getQuickMeshOperation();
	}
	@Override
	public Units getBaseSizeUnitsFromBaseSizePaneOrOperation() {
		return getQuickMeshOperation().getBaseSize().getUnits();
	}
	

	@Override
	public Double getBaseSizeFromBaseSizePaneOrOperation() {
		return getQuickMeshOperation().getBaseSize().getValue();
	}
       
	
	public void setControl(QuickVolumeCustomMeshControl control){
		_control = control;
	}

       @Override
      protected void makePanel() {
          super.makePanel();
	}

       @Override
       protected void addCustomComponents(List<List<? extends Component>> components) {
           _customizeCheckBox = new JCheckBox(CUSTOM_VALUE);
           components.add(Arrays.asList(_customizeCheckBox));	    
           _customizeCheckBox.addActionListener(new ActionListener() {              
               @Override
               public void actionPerformed(ActionEvent event) {
                   // _isDirty gates pushTargetSize, and markPanelDirty turns on Apply, so a click
                   // both allows the write and offers it.
                   _isDirty = true;
                   markPanelDirty();
                   if (_customizeCheckBox.isSelected())
                       _currentCheckboxState = true;
                   else
                       _currentCheckboxState = false;
                   enableDisableInputFields(_customizeCheckBox.isSelected());
               }
           });
           setCustomizeCheckBoxSelectionState();
           
       }
       
       
       /**
        * On the first visit, the box is selected only if the control has volume controls and the
        * surface mesher's size option exists and is true; with no control or no volume controls it
        * is cleared. Later visits restore _currentCheckboxState. JCheckBox.setSelected fires no
        * ActionEvent, so the listener stays silent, and the dirty flag and Apply button are reset
        * explicitly because this setup is not a user edit.
        */
       private void setCustomizeCheckBoxSelectionState() {
           if((doesQCMCExist() && doCMCsExist())) {
               if (!_alreadyVisited){
                   VolumeControlResurfacerSizeOption condition = getSurfaceMesherCMCVolumeControlSizeCondition();
                   if(condition != null && condition.getVolumeControlResurfacerSizeOption()){
                       _customizeCheckBox.setSelected(true);
                   }else{
                       _customizeCheckBox.setSelected(false);
                   }
                   _currentCheckboxState = _customizeCheckBox.isSelected();
               }else{
                   _customizeCheckBox.setSelected(_currentCheckboxState);
               }
           }else{
               if(!_alreadyVisited){
                   _customizeCheckBox.setSelected(false);}
               else
               _customizeCheckBox.setSelected(_currentCheckboxState);
           }

           _alreadyVisited = true;
           enableDisableInputFields(_customizeCheckBox.isSelected());
           _isDirty = false;
           _panel.enableApplyButton(false);
       }
       
       /**
        * The radio buttons and both editable fields follow the checkbox; _disabledAbsoluteSize is
        * not touched here.
        */
       private void enableDisableInputFields(boolean val){
           _relativeButton.setEnabled(val);
           _absoluteButton.setEnabled(val);
           _relativeSize.setEnabled(val);
           _absoluteSize.setEnabled(val);
       }
    
	@Override
	protected void markPanelDirty() {
		_panel.enableApplyButton(true);
	}


	/**
	 * Returns the first volume control whose auto-mesh base is a QuickSurfaceAutoMeshOperation. It
	 * returns null when _control is null, has no controls, or has no matching entry.
	 */
	private VolumeCustomMeshControl getCMCFromSurfaceMeshingOperation(){
            if(doesQCMCExist() && doCMCsExist()){
                for(VolumeCustomMeshControl control : _control.getVolumeControls())
                    if(control.getAutoMeshBase() instanceof QuickSurfaceAutoMeshOperation)
                        return control;
            }
            return null;
	}
        
        
    public VolumeControlResurfacerSizeOption getSurfaceMesherCMCVolumeControlSizeCondition(){
            VolumeCustomMeshControl cmc = getCMCFromSurfaceMeshingOperation();
            if(cmc != null)
                    return (VolumeControlResurfacerSizeOption) cmc.getCustomConditions().has(VolumeControlResurfacerSizeOption.class);
             else
            return null;
    }
    
    public VolumeControlSize getSurfaceMesherCMCVolumeControlSizeValue(){
            VolumeCustomMeshControl cmc = getCMCFromSurfaceMeshingOperation();
            if(cmc != null)
                    return (VolumeControlSize) cmc.getCustomValues().has(VolumeControlSize.class);
            else
                    return null;
    }
        
        
            
    /**
     * With a surface-mesher size value, the relative field takes its percentage. If option index 0
     * (relative) is selected, the absolute fields are built from the relative size's absolute size
     * and the absolute value is recomputed. Any other index builds them from the stored absolute
     * value and recomputes the relative one. Without such a value, the defaults are 100 percent
     * and the operation's target surface size.
     */
    @Override
     protected void initializeSizes() {
        if((doesQCMCExist() && doCMCsExist() && getSurfaceMesherCMCVolumeControlSizeValue()!=null)) {           
        _relativeSize = new NeoDoubleField(getSurfaceMesherCMCVolumeControlSizeValue().getRelativeSize().getPercentage());
        if(getSurfaceMesherCMCVolumeControlSizeValue().getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0){
            _absoluteSize =  new QuickScalarPhysicalQuantityField(getQuickMeshOperation().getSimulation(), getSurfaceMesherCMCVolumeControlSizeValue().getRelativeSize().getAbsoluteSize());
            _disabledAbsoluteSize =  new ScalarPhysicalQuantityField(getSurfaceMesherCMCVolumeControlSizeValue().getRelativeSize().getAbsoluteSize());
            updateAbsoluteSize();
        }else{
            _absoluteSize =  new QuickScalarPhysicalQuantityField(getQuickMeshOperation().getSimulation(), getSurfaceMesherCMCVolumeControlSizeValue().getAbsoluteSize().getValue());
            _disabledAbsoluteSize =  new ScalarPhysicalQuantityField(getSurfaceMesherCMCVolumeControlSizeValue().getAbsoluteSize().getValue());
            updateRelativeSize();
        }
        }else{
            _relativeSize = new NeoDoubleField(100.0);
            _absoluteSize =  new QuickScalarPhysicalQuantityField(getQuickMeshOperation().getSimulation(), getQuickMeshOperation().getTargetSurfaceSize().getRelativeSize().getAbsoluteSize());
            _disabledAbsoluteSize =  new ScalarPhysicalQuantityField(getQuickMeshOperation().getTargetSurfaceSize().getRelativeSize().getAbsoluteSize());
            updateAbsoluteSize();
        }
        // The read-only absolute copy is disabled on every branch.
        _disabledAbsoluteSize.setEnabled(false);
     }
     
      
      
    /**
     * Uses the same index test as initializeSizes: 0 selects the relative button and any other
     * index the absolute one. With no control it defaults to relative, then clears the dirty state
     * and Apply.
     */
    @Override
     protected void setRelativeOrAbsoluteSelected(){
      if((doesQCMCExist() && doCMCsExist() && getSurfaceMesherCMCVolumeControlSizeValue()!=null)) {
          if(getSurfaceMesherCMCVolumeControlSizeValue().getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0)
                _relativeButton.setSelected(true);
          else     
                _absoluteButton.setSelected(true);
        }else{
          _relativeButton.setSelected(true);
      }
        _isDirty = false;
        _panel.enableApplyButton(false);
     }
     
     private boolean doesQCMCExist(){
         return _control != null;
     }
     
     private boolean doCMCsExist(){
         if(!doesQCMCExist())
             return false;
         else
             return !_control.getControls().isEmpty();
     }
    
    
    /**
     * Returns early unless the user changed something. Otherwise it writes the checkbox option
     * first, then the relative percentage if the relative button is selected, or else the absolute
     * value in the field's own units. It needs a non-null _control.
     */
    public void pushTargetSize(){
        if (!_isDirty)
            return;
        _control.updateAbsoluteTargetSurfaceSizeOption(_customizeCheckBox.isSelected());
        if(_relativeButton.isSelected())
             _control.updateRelativeTargetSurfaceSize(_relativeSize.getDoubleValue());
        else
            _control.updateAbsoluteTargetSurfaceSize(QuickSPQFieldUtilities.getValueInFieldUnits(_absoluteSize), _absoluteSize.getInput().getUnits());
    }
}
