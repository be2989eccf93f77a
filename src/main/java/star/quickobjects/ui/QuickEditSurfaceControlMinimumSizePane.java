package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoDoubleField;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.PartsMinimumSurfaceSize;
import star.meshing.PartsMinimumSurfaceSizeOption;
import star.meshing.SurfaceCustomMeshControl;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickSurfaceAutoMeshOperation;
import star.quickobjects.QuickSurfaceCustomMeshControl;

/**
 * Edits the minimum surface size of one quick surface control. The combo chooses the parent value
 * (index 0) or a custom value (index 1). The relative/absolute inputs are enabled only for the
 * custom choice. Nothing reaches the control until pushMinimumSize runs.
 */
public class QuickEditSurfaceControlMinimumSizePane extends QuickEditSizePaneBase
{
    // Constants
    private final static String DND_KEY = "QuickEditSurfaceControlMinimumSizePane";
    @StarField("Minimum Size")
    public static final String MINIMUM_SIZE_TITLE 
                    = Localizer.getField("MINIMUM_SIZE_TITLE");
    @StarField("Use Parent Value")
    public static final String USE_PARENT =
                    Localizer.getField("USE_PARENT");
    @StarField("Specify Custom Value")
    public static final String CUSTOM_VALUE = 
                    Localizer.getField("CUSTOM_VALUE");
    // Set the panel the pane belongs to so we can communicate
    protected QuickSurfaceControlEditPanel _panel = null;
    // Set the control the pane belongs to so we can communicate
    protected QuickSurfaceCustomMeshControl _control = null;
    // The combo box for setting the current way custom conditions are defined
    protected NeoComboBox _customizeCombo = null;
    // maintain the current state of the combo box in case it is changed.
    int _currentComboState = -1;


    /**
     * initializeSizes creates the size fields before makePanel lays the pane out. The control may
     * be null, in which case the sizes come from the quick mesh operation.
     */
    public QuickEditSurfaceControlMinimumSizePane(QuickSurfaceCustomMeshControl control
                                                , QuickSurfaceControlEditPanel panel)
    {
        // Set the control
        _control = control;
        // Set the panel
        _panel = panel;
        // make sure the correct field is initialized.
        initializeSizes();
        // And load your base UI components
        makePanel();
    }

    @Override
    protected void setPaneTitle()
    {
        setTitle(MINIMUM_SIZE_TITLE);
    }

    public String getPersistenceKey()
    {
        return DND_KEY;
    }

    /**
     * Requires a non-null panel, since every base size lookup goes through the panel's operation.
     */
    private QuickMeshOperation getQuickMeshOperation()
    {
        // We need access to all the panel UI bits to gather the values present there
        return _panel.getQuickMeshOperation();
    }

    @Override
    public Units getBaseSizeUnitsFromBaseSizePaneOrOperation()
    {
        // This is helper method to save typing to keep the code more readable.
        return getQuickMeshOperation().getBaseSize().getUnits();
    }

    @Override
    public Double getBaseSizeFromBaseSizePaneOrOperation()
    {
        // This is helper method to save typing to keep the code more readable.
        // This is returns the actual value
        return getQuickMeshOperation().getBaseSize().getValue();
    }

    /**
     * Only swaps the reference; the fields and combo keep the values loaded from the previous
     * control.
     */
    public void setControl(QuickSurfaceCustomMeshControl control)
    {
        _control = control;
    }

    @Override
    protected void makePanel()
    {
        // call the super to set the layout up
        super.makePanel();
    }

    @Override
    protected void addCustomComponents(List<List<? extends Component>> components)
    {
        // Customize Combo Box to allow selection of Custom Mesh Control conditions
        Collection<String> items = new ArrayList<>();
        items.add(USE_PARENT);
        items.add(CUSTOM_VALUE);
        _customizeCombo = new NeoComboBox(items);
        // add the combo to the customizable list of components
        components.add(Arrays.asList(_customizeCombo));

        // Add a listener to the combo to enable/disable the input components
        _customizeCombo.addActionListener(new ActionListener()
        {

            // Any selection event marks the pane dirty and enables Apply. It also records the
            // index so that a later refresh restores it.
            @Override
            public void actionPerformed(ActionEvent e)
            {
                _isDirty = true;
                markPanelDirty();

                // Disable the input fields based on the selected controlled by the combo box
                if(_customizeCombo.getSelectedIndex() == 0)
                {

                    // disable the inputs
                    enableDisableInputFields(false);
                    _currentComboState = 0;

                }
                else
                {
                    // enable the inputs
                    enableDisableInputFields(true);
                    _currentComboState = 1;
                }
            }
        });
        // Pick the correct greyed out options based on the Surface Mesher CMC
        setCustomizeComboSelectionState();
    }

    private void enableDisableInputFields(boolean val)
    {
        _relativeButton.setEnabled(val);
        _absoluteButton.setEnabled(val);
        _relativeSize.setEnabled(val);
        _absoluteSize.setEnabled(val);
    }

    @Override
    protected void markPanelDirty()
    {
        _panel.enableApplyButton(true);
    }

    /*
     * Manage the state of "Customize Value:" drop-down box.
     */
    private void setCustomizeComboSelectionState()
    {
        // First establish if we have some custom mesh controls on the surface mesher
        if(doesQCMCExist() && doCMCsExist())
        {
            // Customizable properties currently exist on the control.
            // In this instance, check if the drop-down was previously changed at all
            if(_currentComboState == -1)
            {
                // The drop down has not been changed yet, and therefore should pick up the setting from the Surface Mesher CMC.
                PartsMinimumSurfaceSizeOption condition = getSurfaceMesherCMCMinimumSizeCondition();
                // An option selection of 0 maps to "Use Parent Value"; every other selection maps
                // to the custom entry.
                if(condition == null || condition.getSelected() == 0)
                    _customizeCombo.setSelectedIndex(0);
                else
                    _customizeCombo.setSelectedIndex(1);
                // From here on, the stored state rather than the control decides the selection.
                _currentComboState = _customizeCombo.getSelectedIndex();
            }
            else
            {
                // The drop down has previously been changed.
                // In this instance we would set the selected index to whichever it was previously
                _customizeCombo.setSelectedIndex(_currentComboState);
            }
        }
        else
        {
            // No CMCs exist or the QuickCMC does not exist, just pick previous
            if(_currentComboState == -1)
            {
                // this means that this was never changed and we will default to "Use Parent Values"
                _customizeCombo.setSelectedIndex(0);
            }
            else
            {
                // Something else has been selected here, so just stick to what was previously selected
                _customizeCombo.setSelectedIndex(_currentComboState);
            }
        }
        // The selection calls above can reach the listener, which sets the dirty flag. Clearing it
        // here keeps the loaded state from looking like an unapplied edit.
        _isDirty = false;
        _panel.enableApplyButton(false);
    }

    /**
     * Returns the first surface control whose auto-mesh base is a QuickSurfaceAutoMeshOperation.
     * Returns null when there is no control, no custom controls, or no match.
     */
    private SurfaceCustomMeshControl getCMCFromSurfaceMeshingOperation()
    {
        // helper methods to get the non-GPT custom mesh control created during selection on the surface mesher
        if(!doesQCMCExist() || !doCMCsExist())
            return null;
        SurfaceCustomMeshControl ret = null;
        for(SurfaceCustomMeshControl control : _control.getSurfaceControls())
        {
            Object op=  control.getAutoMeshBase();
            if(op instanceof QuickSurfaceAutoMeshOperation)
            {
                ret = control;
                break;
            }
        }
        return ret;
    }

    public PartsMinimumSurfaceSizeOption getSurfaceMesherCMCMinimumSizeCondition()
    {
        // This is public so other UI bits can use the condition state if required - or the QuickMeshOperation struct
        SurfaceCustomMeshControl cmc = getCMCFromSurfaceMeshingOperation();
        if(cmc != null)
        {
            // Null when the control carries no minimum size option.
            return (PartsMinimumSurfaceSizeOption) cmc.getCustomConditions().has(PartsMinimumSurfaceSizeOption.class);
        }
        return null;
    }

    public PartsMinimumSurfaceSize getSurfaceMesherCMCMinimumSizeValue()
    {
        // This is public so other UI bits can use the condition state if required.
        // It allows for absolute and relative to be pulled using standard Stars methods from the value.
        SurfaceCustomMeshControl cmc = getCMCFromSurfaceMeshingOperation();
        if(cmc != null)
        {
            return (PartsMinimumSurfaceSize) cmc.getCustomValues().has(PartsMinimumSurfaceSize.class);
        }
        return null;
    }

    @Override
    protected void initializeSizes()
    {
        // Get the values from the CMC if they exist for the minimum size condition.
        if(doesQCMCExist() && doCMCsExist() && getSurfaceMesherCMCMinimumSizeValue() != null)
        {
            // The relative percentage is always read from the control. The absolute field is
            // seeded from whichever form the control marks as active, and the other form is
            // derived from it.
            _relativeSize = new NeoDoubleField(getSurfaceMesherCMCMinimumSizeValue().getRelativeSize().getPercentage());
            // Instead of getting all of these values again, we could query isSelected() on the two buttons.
            if(getSurfaceMesherCMCMinimumSizeValue().getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0)
            {
                // Selection 0 is relative mode, so the absolute field shows the size implied by
                // the percentage.
                _absoluteSize = new QuickScalarPhysicalQuantityField(getQuickMeshOperation().getSimulation(), getSurfaceMesherCMCMinimumSizeValue().getRelativeSize().getAbsoluteSize());
                _disabledAbsoluteSize = new ScalarPhysicalQuantityField(getSurfaceMesherCMCMinimumSizeValue().getRelativeSize().getAbsoluteSize());
                updateAbsoluteSize();
            }
            else
            {

                // Absolute mode: the stored absolute value is shown, and the percentage is
                // recomputed from it.
                _absoluteSize = new QuickScalarPhysicalQuantityField(getQuickMeshOperation().getSimulation(), getSurfaceMesherCMCMinimumSizeValue().getAbsoluteSize().getValue());
                _disabledAbsoluteSize = new ScalarPhysicalQuantityField(getSurfaceMesherCMCMinimumSizeValue().getAbsoluteSize().getValue());
                updateRelativeSize();
            }
        }
        else
        {
            // The CMC for the Surface Mesher does not exist, yet, so get the values from the QuickOperation values
            _relativeSize = new NeoDoubleField(getQuickMeshOperation().getMinimumSurfaceSize().getRelativeSize().getPercentage());
            // Without a matching custom control, the operation's own minimum surface size seeds
            // the fields, always in relative form. The disabled copy below is display only.
            _absoluteSize = new QuickScalarPhysicalQuantityField(getQuickMeshOperation().getSimulation(), getQuickMeshOperation().getMinimumSurfaceSize().getRelativeSize().getAbsoluteSize());
            _disabledAbsoluteSize = new ScalarPhysicalQuantityField(getQuickMeshOperation().getMinimumSurfaceSize().getRelativeSize().getAbsoluteSize());
            updateAbsoluteSize();
        }
        // disable the disabled absolute size field
        _disabledAbsoluteSize.setEnabled(false);
    }

    @Override
    protected void setRelativeOrAbsoluteSelected()
    {
        // Here on startup, select the correct selection type - relative or absolute
        if(doesQCMCExist() && doCMCsExist() && getSurfaceMesherCMCMinimumSizeValue() != null)
        {
            // Instead of getting all of these values again, we could query isSelected() on the two buttons.
            if(getSurfaceMesherCMCMinimumSizeValue().getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0)
            {
                // Selection 0 of the relative/absolute option means relative, matching
                // initializeSizes.
                _relativeButton.setSelected(true);
            }
            else
            {
                _absoluteButton.setSelected(true);
            }
        }
        else
        {
            // The CMC for the Surface Mesher does not exist, so we will let the operation drive it.
            _relativeButton.setSelected(true);
        }
        // Selecting a button at startup is not a user edit, so the dirty flag and the Apply button
        // are reset.
        _isDirty = false;
        _panel.enableApplyButton(false);
    }

    private boolean doesQCMCExist()
    {
        // If the surface control in the quick operation has not been created yet,
        // then certain requests would throw a null-pointer
        if(_control != null)
            return true;
        return false;
    }

    private boolean doCMCsExist()
    {
        // This will query if the surface control in the quick operation has a non-gpt
        // custom mesh control set on it.
        if(!doesQCMCExist())
            return false;
        // True only when the control holds at least one custom control; the lookups above check
        // this before reading them.
        return !(_control.getControls().isEmpty());
    }

    public void pushMinimumSize()
    {
        // Nothing is written unless the pane was marked dirty since it was last loaded.
        if(!_isDirty)
            return;
        // The combo index is passed as the option value: 0 for parent, 1 for custom.
        _control.updateAbsoluteMinimumSurfaceSizeOption(_customizeCombo.getSelectedIndex());
        // Only the size form whose button is selected is written; the control keeps whatever it
        // has for the other form.
        if(_relativeButton.isSelected())
            _control.updateRelativeMinimumSurfaceSize(_relativeSize.getDoubleValue());
        else
        {
            // A definition that is not a plain number is sent as its evaluated value in the field's units.
            _control.updateAbsoluteMinimumSurfaceSize(QuickSPQFieldUtilities.getValueInFieldUnits(_absoluteSize),_absoluteSize.getInput().getUnits());
        }
    }
}
