/*
 * Edits the prism (fluid boundary) layer settings of one quick surface custom mesh control in a
 * Swing task pane. It offers a three-way choice of parent values, custom values or disabled, plus
 * checkboxes that switch number of layers, stretching and total thickness on or off, and radio
 * buttons that pick relative or absolute thickness. The constructor seeds the fields from the
 * stored custom prism values of the surface control that belongs to the fluid volume mesh
 * operation, or from defaults, and then lays out the pane and attaches listeners. The listeners
 * share `_oldValue` and `_isDirty`: a field's value is captured when it gains focus, and a later
 * change enables the parent panel's Apply button. Relative and absolute thickness are converted
 * into each other through the operation's base size, and `pushPrismSettings` writes everything
 * back to the control only when the pane is dirty.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.base.neo.NeoIntegerField;
import star.base.neo.ScalarRange;
import star.common.DoubleWithUnits;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.SurfaceCustomMeshControl;
import star.meshing.ui.DNDTaskPane;
import star.prismmesher.CustomPrismValuesManager;
import star.prismmesher.NumPrismLayers;
import star.prismmesher.PartsCustomPrismsOption;
import star.prismmesher.PartsCustomizePrismMesh;
import star.prismmesher.PartsCustomizePrismMeshControls;
import star.prismmesher.PrismLayerStretching;
import star.prismmesher.PrismThickness;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickSurfaceCustomMeshControl;
import star.quickobjects.QuickVolumeAutoMeshOperation;

/**
 * The field components are created once in `initializeSizes` and survive every layout rebuild,
 * while the combo box is recreated on each rebuild, so its index is kept separately in
 * `_currentComboState`.
 */
public class QuickEditSurfaceControlPrismValuesPane extends DNDTaskPane {

  private static final String DND_KEY = "QuickEditSurfaceControlPrismValuesPane";

  /**
   * The order `USE_PARENT`, `CUSTOM_VALUE`, `DISABLE` fixes the combo indices 0, 1 and 2, which
   * the code compares against the stored option's selection and passes back to the control.
   */
  @StarField("Use Parent Values")
  public static final String USE_PARENT =
    Localizer.getField("USE_PARENT");

  @StarField("Specify Custom Values")
  public static final String CUSTOM_VALUE =
    Localizer.getField("CUSTOM_VALUE");

  @StarField("Disable")
  public static final String DISABLE =
    Localizer.getField("DISABLE");

  @StarField("Fluid Boundary Layer")
  public static final String PRISM_LAYER =
    Localizer.getField("PRISM_LAYER");

  @StarField("Number of Layers")
  public static final String NUM_LAYERS =
    Localizer.getField("NUM_LAYERS");

  @StarField("Total Thickness")
  public static final String TOTAL_THICKNESS =
    Localizer.getField("TOTAL_THICKNESS");

  @StarField("Stretching")
  public static final String STRETCHING =
    Localizer.getField("STRETCHING");

  @StarField("Percentage of Base")
  public static final String RELATIVE =
    Localizer.getField("RELATIVE");

  @StarField("Absolute Value")
  public static final String ABSOLUTE =
    Localizer.getField("ABSOLUTE");

  /**
   * Set by the edit listeners and cleared when the combo state or radio selection is restored;
   * while false, `pushPrismSettings` sends nothing.
   */
  private boolean _isDirty = false;

  private QuickSurfaceControlEditPanel _panel = null;

  /**
   * Cached once at construction and used only to find the fluid volume mesh operation; the
   * base-size helpers query the panel on each call instead.
   */
  private QuickMeshOperation _operation = null;

  /**
   * May be null, which makes every stored-value lookup fall back to defaults.
   */
  private QuickSurfaceCustomMeshControl _control = null;

  private NeoComboBox _customizeCombo = null;

  private final JRadioButton _relativeButton = new JRadioButton(RELATIVE);

  private final JRadioButton _absoluteButton = new JRadioButton(ABSOLUTE);

  private NeoIntegerField _numLayers = null;

  private NeoDoubleField _stretching = null;

  private NeoDoubleField _relativeThickness = null;

  /**
   * Editable absolute thickness, shown only when the absolute radio button is selected.
   */
  private ScalarPhysicalQuantityField _absoluteThickness = null;

  /**
   * Read-only echo of the absolute thickness, shown under the relative field so the user sees the
   * equivalent length.
   */
  private ScalarPhysicalQuantityField _disabledAbsoluteThickness = null;

  private JPanel _relativeAbsPanel = null;

  private final JCheckBox _numLayersCB = new JCheckBox(NUM_LAYERS);

  private final JCheckBox _stretchingCB = new JCheckBox(STRETCHING);

  private final JCheckBox _thicknessCB = new JCheckBox(TOTAL_THICKNESS);

  /**
   * Shared by all four value fields: it holds the value of whichever field most recently gained
   * focus, with the layer count widened to double.
   */
  double _oldValue = 0.0;

  // Last selected combo index; -1 until it has been initialized
  int _currentComboState = -1;

  /**
   * `_panel` must be set before `initializeSizes`, which reads the operation through it, and
   * `initializeSizes` must run before `makePanel`, which attaches listeners to the fields it
   * creates.
   */
  public QuickEditSurfaceControlPrismValuesPane(QuickSurfaceCustomMeshControl control, QuickSurfaceControlEditPanel panel) {
    _control = control;
    _panel = panel;
    _operation = _panel.getQuickMeshOperation();
    initializeSizes();
    makePanel();
  }
  @Override
  public String getPersistenceKey() {
    return DND_KEY;
  }
    private QuickMeshOperation getQuickMeshOperation() {
    return _panel.getQuickMeshOperation();
  }

  /**
   * Both base-size helpers read the operation on every call, so thickness conversions always use
   * the current base size.
   */
  public Units getBaseSizeUnitsFromBaseSizePaneOrOperation() {
    return _panel.getQuickMeshOperation().getBaseSize().getUnits();
  }

  public Double getBaseSizeFromBaseSizePaneOrOperation() {
    return getQuickMeshOperation().getBaseSize().getValue();
  }

  public void setControl(QuickSurfaceCustomMeshControl control) {
    _control = control;
  }

  /**
   * The radio panel is built first because it decides whether relative or absolute is selected,
   * and `updatePanelComponents` uses that to choose which thickness field to show.
   */
  protected void makePanel() {

    setTitle(PRISM_LAYER);

    _relativeAbsPanel = NeoGui.createHorizontalBoxPanel();

    buildRelativeAbsolutePanel(_relativeAbsPanel);

    // Focus pattern used by each field: record the value on focus gain, and on focus loss commit
    // the typed text and mark dirty only if the value differs; a parse failure is ignored, so the
    // last committed value is compared.
    _numLayers.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        NeoIntegerField layers = (NeoIntegerField) e.getSource();
        _oldValue = layers.getIntegerValue();
      }

      public void focusLost(FocusEvent e) {
        NeoIntegerField layers = (NeoIntegerField) e.getSource();
        try {
          layers.commitEdit();
        } catch (ParseException e1) {}
        if (_oldValue == layers.getIntegerValue()) {
          return;
        }
        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    // One listener instance handles the action event (such as Enter) of all four value fields.
    MyActionListener alistener = new MyActionListener();

    _numLayers.addActionListener(alistener);

    _stretching.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        NeoDoubleField stretching = (NeoDoubleField) e.getSource();
        _oldValue = stretching.getDoubleValue();
      }

      public void focusLost(FocusEvent e) {
        NeoDoubleField stretching = (NeoDoubleField) e.getSource();
        try {
          stretching.commitEdit();
        } catch (ParseException e1) {}
        if (_oldValue == stretching.getDoubleValue()) {
          return;
        }
        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    _stretching.addActionListener(alistener);

    _relativeThickness.addActionListener(alistener);

    _relativeThickness.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        NeoDoubleField relsize = (NeoDoubleField) e.getSource();
        _oldValue = relsize.getDoubleValue();
      }

      public void focusLost(FocusEvent e) {
        NeoDoubleField relsize = (NeoDoubleField) e.getSource();
        try {
          relsize.commitEdit();
        } catch (ParseException e1) {}
        if (_oldValue == relsize.getDoubleValue()) {
          return;
        }
        _isDirty = true;
        _panel.enableApplyButton(true);
        // A changed percentage is immediately converted into the absolute fields.
        updateAbsoluteThickness();
      }

    });

    _absoluteThickness.addActionListener(alistener);

    _absoluteThickness.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        ScalarPhysicalQuantityField abssize = (ScalarPhysicalQuantityField) e.getSource();
        _oldValue = abssize.getDoubleValue();
      }

      // No `commitEdit` is done here; the field's current double value is compared as it stands,
      // and a change recomputes the relative percentage.
      public void focusLost(FocusEvent e) {
        ScalarPhysicalQuantityField abssize = (ScalarPhysicalQuantityField) e.getSource();
        if (_oldValue == abssize.getDoubleValue()) {
          return;
        }
        _isDirty = true;
        _panel.enableApplyButton(true);
        updateRelativeThickness();
      }

    });

    // Any click marks the pane dirty, even if the box ends up back in its original state.
    _numLayersCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (_numLayersCB.isSelected()) {
          _numLayers.setEnabled(true);
        } else {
          _numLayers.setEnabled(false);
        }
        _isDirty = true;
        _panel.enableApplyButton(true);
      }
    });

    _stretchingCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (_stretchingCB.isSelected()) {
          _stretching.setEnabled(true);
        } else {
          _stretching.setEnabled(false);
        }
        _isDirty = true;
        _panel.enableApplyButton(true);
      }
    });

    // The thickness checkbox governs both thickness fields and both radio buttons together.
    _thicknessCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (_thicknessCB.isSelected()) {
          _relativeThickness.setEnabled(true);
          _relativeButton.setEnabled(true);
          _absoluteThickness.setEnabled(true);
          _absoluteButton.setEnabled(true);
        } else {
          _relativeThickness.setEnabled(false);
          _relativeButton.setEnabled(false);
          _absoluteThickness.setEnabled(false);
          _absoluteButton.setEnabled(false);
        }
        _isDirty = true;
        _panel.enableApplyButton(true);
      }
    });

    updatePanelComponents();
  }

  /**
   * Rebuilds the whole pane content: the combo row, then thickness, layers and stretching rows, a
   * strut and the radio panel, in a two-column group layout. Relative mode shows the percentage
   * field plus the read-only absolute echo, while absolute mode shows only the editable absolute
   * field.
   */
  private void updatePanelComponents() {
    removeAll();
    JPanel newPanel = new JPanel();

    JPanel thicknessPanel = NeoGui.createVerticalPanel(2);

    List<List<? extends Component>> components = new ArrayList<>();

    buildCustomizeCombobox(components);

    if (_relativeButton.isSelected()) {
      thicknessPanel.add(_relativeThickness);
      thicknessPanel.add(_disabledAbsoluteThickness);
    } else {
      thicknessPanel.add(_absoluteThickness);
    }

    components.add(Arrays.asList(new JComponent[]{_thicknessCB, thicknessPanel}));
    components.add(Arrays.asList(new JComponent[]{_numLayersCB, _numLayers}));
    components.add(Arrays.asList(new JComponent[]{_stretchingCB, _stretching}));
    components.add(Arrays.asList(new Component[]{NeoGui.unrelatedVerticalStrut()}));
    components.add(Arrays.asList(new JPanel[]{NeoGui.createCenteredHorizontalBoxPanel(_relativeAbsPanel)}));
    NeoGui.applyGroupLayoutTo(newPanel, components, 2);

    add(newPanel);

    // The combo was just recreated, so its index is restored here; this call also clears the dirty
    // flag and disables Apply.
    setCustomizeComboSelectionState();

    revalidate();
  }

  private void buildRelativeAbsolutePanel(JPanel relativeAbsPanel) {

    _relativeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Dirty is set after the rebuild because the rebuild clears it; in the other order,
        // switching relative or absolute would never enable Apply.
        updatePanelComponents();
        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    // Runs before the listener for the absolute button is attached.
    setRelativeOrAbsoluteSelected();

    _absoluteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updatePanelComponents();
        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(_relativeButton);
    buttonGroup.add(_absoluteButton);

    relativeAbsPanel.add(Box.createHorizontalGlue());
    relativeAbsPanel.add(_relativeButton);
    relativeAbsPanel.add(Box.createHorizontalGlue());
    relativeAbsPanel.add(_absoluteButton);
    relativeAbsPanel.add(Box.createHorizontalGlue());
  }

  /**
   * The listener acts only when the index differs from `_currentComboState`. Choosing custom (1)
   * enables the checkboxes and re-enables only the fields whose box is checked; choosing parent
   * (0) or disable (2) disables every box and field. For example, going from custom with only
   * stretching checked to Disable and back to custom re-enables the stretching field alone.
   */
  private void buildCustomizeCombobox(List<List<? extends Component>> components) {

    Collection<String> items = new ArrayList<String>();
    items.add(USE_PARENT);
    items.add(CUSTOM_VALUE);
    items.add(DISABLE);

    _customizeCombo = new NeoComboBox(items);

    components.add(Arrays.asList(new NeoComboBox[]{_customizeCombo}));

    _customizeCombo.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (_currentComboState != _customizeCombo.getSelectedIndex()) {
          _isDirty = true;
          _panel.enableApplyButton(true);
          if (_customizeCombo.getSelectedIndex() == 1) { // CustomValue
            enableDisableCheckBoxes(true);
            _currentComboState = 1;
            if (_numLayersCB.isSelected()) {
              enableDisableNumLayers(true);
            }
            if (_stretchingCB.isSelected()) {
              enableDisableStretching(true);
            }
            if (_thicknessCB.isSelected()) {
              enableDisableThickness(true);
            }
          } else {
            enableDisableCheckBoxes(false);
            enableDisableNumLayers(false);
            enableDisableStretching(false);
            enableDisableThickness(false);
            if (_customizeCombo.getSelectedIndex() == 0) { // Use Parent
              _currentComboState = 0;
            } else if (_customizeCombo.getSelectedIndex() == 2) { // Disable
              _currentComboState = 2;
            }
          }

        }

      }

    });

  }

  private void enableDisableCheckBoxes(boolean val) {
    _numLayersCB.setEnabled(val);
    _stretchingCB.setEnabled(val);
    _thicknessCB.setEnabled(val);
  }

  private void enableDisableNumLayers(boolean val) {
    _numLayers.setEnabled(val);
  }

  private void enableDisableStretching(boolean val) {
    _stretching.setEnabled(val);
  }


  private void enableDisableThickness(boolean val) {
    _relativeButton.setEnabled(val);
    _absoluteButton.setEnabled(val);
    _relativeThickness.setEnabled(val);
    _absoluteThickness.setEnabled(val);
  }

  /**
   * On the first call (`_currentComboState` is -1), the index comes from the stored option when
   * the control has surface controls: 0 maps to parent, 1 to custom and any other value to
   * disable; without controls it defaults to parent. Later calls restore the remembered index on
   * the new combo.
   */
  private void setCustomizeComboSelectionState() {
    if (doesQCMCExist() && doCMCsExist()) {
      if (_currentComboState == -1) {
        PartsCustomPrismsOption option = this.getCustomizePrismsOption();
        if (option == null) {
          // This early return leaves the dirty flag and Apply button untouched.
          return;
        }
        if (option.getSelected() == 0) { // Use Parent
          _customizeCombo.setSelectedIndex(0);
        }
        else if (option.getSelected() == 1){ // CustomValue
          _customizeCombo.setSelectedIndex(1);
        } else { // Disable
          _customizeCombo.setSelectedIndex(2);
        }
        _currentComboState = _customizeCombo.getSelectedIndex();
      } else {
        _customizeCombo.setSelectedIndex(_currentComboState);
      }
    } else {  // default case
      if (_currentComboState == -1) {
        _customizeCombo.setSelectedIndex(0);
      } else {
        _customizeCombo.setSelectedIndex(_currentComboState);
      }
    }
    // Start out with a clean panel
    _isDirty = false;
    _panel.enableApplyButton(false);
  }

  /**
   * Returns null when there is no control, its control list is empty, there is no fluid volume
   * mesh operation, or no surface control's auto-mesh base equals that operation.
   */
  private SurfaceCustomMeshControl getCMCFromFluidMeshingOperation() {
    // Find the CMC that belongs to the fluid volume mesh operation
    if (!doesQCMCExist() || !doCMCsExist()) {
      return null;
    }
    QuickVolumeAutoMeshOperation fluidOp = _operation.getFluidVolumeMeshOperation();
    if (fluidOp != null) {
      for (SurfaceCustomMeshControl control : _control.getSurfaceControls()) {
        if (control.getAutoMeshBase().equals(fluidOp)) {
          return control;
        }
      }
    }
    return null;
  }

  public PartsCustomizePrismMesh getFluidMesherCMCCustomPrismsCondition() {
    SurfaceCustomMeshControl cmc = getCMCFromFluidMeshingOperation();
    if (cmc != null) {
      return cmc.getCustomConditions().has(PartsCustomizePrismMesh.class);
    }
    return null;
  }

  public PartsCustomPrismsOption getCustomizePrismsOption() {
    PartsCustomizePrismMesh condition = getFluidMesherCMCCustomPrismsCondition();
    if (condition != null) {
      return  condition.getCustomPrismOptions();
    }
    return null;
  }
  /**
   * Returns controls only when the stored option is custom (1), so under parent or disable the
   * per-field customize flags are not consulted and `initializeSizes` uses defaults.
   */
  public PartsCustomizePrismMeshControls getPartsCustomizePrismMeshControls() {
    PartsCustomPrismsOption option = getCustomizePrismsOption();
    if (option != null && option.getSelected() == 1) {
      return getFluidMesherCMCCustomPrismsCondition().getCustomPrismControls();
    }
    return null;
  }

  public CustomPrismValuesManager getCustomPrismsValueManager() {
    SurfaceCustomMeshControl cmc = getCMCFromFluidMeshingOperation();
    if (cmc != null) {
      return cmc.getCustomValues().has(CustomPrismValuesManager.class);
    }
    return null;
  }

  /**
   * Absolute is selected only when stored custom thickness is enabled and its relative/absolute
   * option is not 0; every other case selects relative.
   */
  private void setRelativeOrAbsoluteSelected() {
    // select relative as default
    if (doesQCMCExist() && doCMCsExist() && getCustomPrismsValueManager() != null && getPartsCustomizePrismMeshControls() != null) {
      if (getPartsCustomizePrismMeshControls().getCustomizeTotalThickness()) {
        if (getCustomPrismsValueManager().get(PrismThickness.class).getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0) {  // relative
          _relativeButton.setSelected(true);
        } else { // absolute
          _absoluteButton.setSelected(true);
        }
      } else {
        _relativeButton.setSelected(true);
      }
    } else {
      _relativeButton.setSelected(true);
    }
    // Start out with a clean panel
    _isDirty = false;
    _panel.enableApplyButton(false);
  }

  /**
   * For each of layers, stretching and thickness, a stored customize flag seeds the field from the
   * stored value and checks its box; otherwise the field gets a default (2 layers, stretching 1.5,
   * thickness 100 % of base) and is disabled.
   */
  protected void initializeSizes() {
    if (doesQCMCExist() && doCMCsExist() && getCustomPrismsValueManager() != null && getPartsCustomizePrismMeshControls() != null) {
      if (getPartsCustomizePrismMeshControls().getCustomizeNumLayers()) {
        _numLayers = new NeoIntegerField((getCustomPrismsValueManager().get(NumPrismLayers.class)).getNumLayers());
        _numLayersCB.setEnabled(true);
        _numLayersCB.setSelected(true);
      } else {
        // Use the Parent Values
        _numLayers = new NeoIntegerField(2);
        _numLayers.setEnabled(false);
      }
      if (getPartsCustomizePrismMeshControls().getCustomizeStretching()) {
        _stretching = new NeoDoubleField((getCustomPrismsValueManager().get(PrismLayerStretching.class)).getStretching());
        _stretchingCB.setEnabled(true);
        _stretchingCB.setSelected(true);
      } else {
        // Use the Parent Values
        _stretching = new NeoDoubleField(1.5);
        _stretching.setEnabled(false);
      }
      if (getPartsCustomizePrismMeshControls().getCustomizeTotalThickness()) {
        // The percentage is always seeded from the stored relative size; in absolute mode it is
        // then overwritten from the absolute value by `updateRelativeThickness`.
        _relativeThickness = new NeoDoubleField((getCustomPrismsValueManager().get(PrismThickness.class)).getRelativeSize().getPercentage());
        _thicknessCB.setEnabled(true);
        _thicknessCB.setSelected(true);

        // Derive the counterpart thickness from the stored relative or absolute value
        if ((getCustomPrismsValueManager().get(PrismThickness.class)).getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0) { // relative
          _absoluteThickness = new ScalarPhysicalQuantityField((getCustomPrismsValueManager().get(PrismThickness.class)).getRelativeSize().getAbsoluteSize());
          _disabledAbsoluteThickness = new ScalarPhysicalQuantityField((getCustomPrismsValueManager().get(PrismThickness.class)).getRelativeSize().getAbsoluteSize());
          updateAbsoluteThickness();
        } else { // absolute
          _absoluteThickness = new ScalarPhysicalQuantityField((getCustomPrismsValueManager().get(PrismThickness.class)).getAbsoluteSize().getValue());
          _disabledAbsoluteThickness = new ScalarPhysicalQuantityField((getCustomPrismsValueManager().get(PrismThickness.class)).getAbsoluteSize().getValue());
          updateRelativeThickness();
        }

      } else {
        // Use the Parent Values
        _relativeThickness = new NeoDoubleField(100.0);

        // The operation's total thickness only seeds the field; `updateAbsoluteThickness` then
        // replaces the text with 100 % of the base size, for example "0.5" plus the units for a
        // base of 0.5.
        _absoluteThickness = new ScalarPhysicalQuantityField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
        _disabledAbsoluteThickness = new ScalarPhysicalQuantityField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
        updateAbsoluteThickness();

        enableDisableThickness(false);
      }
    } else {

      // Only this fallback branch bounds the layer count to the range 1 through
      // `Integer.MAX_VALUE`.
      ScalarRange sr = new ScalarRange(1L, (long) Integer.MAX_VALUE);
      _numLayers = new NeoIntegerField(Integer.valueOf(2), sr);
      _stretching = new NeoDoubleField(1.5);
      _relativeThickness = new NeoDoubleField(100.0);

      _absoluteThickness = new ScalarPhysicalQuantityField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
      _disabledAbsoluteThickness = new ScalarPhysicalQuantityField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
      updateAbsoluteThickness();

      enableDisableNumLayers(false);
      enableDisableStretching(false);
      enableDisableThickness(false);
    }
    // The secondary absolute thickness field is display-only
    _disabledAbsoluteThickness.setEnabled(false);
  }

  /**
   * Example: absolute 0.002 m with the base size going from 0.01 m to 0.02 m keeps 0.002 m and
   * changes the relative value from 20 % to 10 %.
   */
  public void updatePrismThicknessOnBaseSizeChange() {
    // Keep the selected thickness and recompute the other one from the new base size
    if(_absoluteButton.isSelected() ) {
      updateRelativeThickness();
    } else {
      updateAbsoluteThickness();
    }
  }

  /**
   * Expresses the absolute field value in the base size's units and divides it by the base size.
   * For example, 0.002 m against a base of 0.01 m gives 0.002 / 0.01 * 100 = 20 %.
   */
  protected void updateRelativeThickness() {
    double absValue = _absoluteThickness.getDoubleValue();

    DoubleWithUnits absDWU = new DoubleWithUnits(absValue, _absoluteThickness.getInput().getUnits());

    DoubleWithUnits baseDWU = new DoubleWithUnits(getBaseSizeFromBaseSizePaneOrOperation(), getBaseSizeUnitsFromBaseSizePaneOrOperation());

    //set the current absDWU to SI so we can work with raw value
    absDWU.setSIValue(absValue);

    //convert it to the baseDWU units
    absDWU.setUnits(baseDWU.getUnits(), true);

    // get the two raw values to find percentage
    double absRawValue = absDWU.getRawValue();
    double baseRawValue = baseDWU.getRawValue();

    //set relative to computed value
    double relativeThickness = absRawValue / baseRawValue *100.0;

    // The division above has already run; with a zero base it yields Infinity or NaN, which this
    // check keeps out of the fields.
    if (getBaseSizeFromBaseSizePaneOrOperation().doubleValue() != 0.0) { // skip the update for a zero base size
      _relativeThickness.setValue(relativeThickness);
      // The echo field receives plain text in the base size's units.
      _disabledAbsoluteThickness.setText(String.valueOf(absRawValue) + " " + baseDWU.getUnits());
    }
  }

  /**
   * Percentage times base size over 100, written as text (value, then the units) into both
   * absolute fields. For example, 25 % of a base of 0.8 gives 25 * 0.8 / 100 = 0.2.
   */
  protected void updateAbsoluteThickness() {
    double absValue = _relativeThickness.getDoubleValue() *getBaseSizeFromBaseSizePaneOrOperation() / 100.0;
    String absValueString = String.valueOf(absValue) + " " + getBaseSizeUnitsFromBaseSizePaneOrOperation();
    _disabledAbsoluteThickness.setText(absValueString);
    _absoluteThickness.setText(absValueString);
  }


  private boolean doesQCMCExist() {
    return _control != null;
  }

  /**
   * True only when the control is non-null and its control list is non-empty; every stored-value
   * lookup is gated on this.
   */
  private boolean doCMCsExist() {
    if (!doesQCMCExist()) {
      return false;
    }
    return !_control.getControls().isEmpty();
  }

  /**
   * Order sent to the control: the combo index, then the three on/off flags, then values only for
   * checked items, so values of unchecked items are never sent. Thickness is sent either as a
   * percentage or as an absolute value with the field's units, depending on the radio button.
   */
  public void pushPrismSettings() {

    if (!_isDirty) {
      return;
    }

    _control.updateCustomizePrismsOption(_customizeCombo.getSelectedIndex());

    _control.enableDisableNumPrismLayers(_numLayersCB.isSelected());

    _control.enableDisablePrismStretching(_stretchingCB.isSelected());

    _control.enableDisablePrismThickness(_thicknessCB.isSelected());

    if (_numLayersCB.isSelected()) {
      _control.updateNumPrismLayers(_numLayers.getIntegerValue());
    }

    if (_stretchingCB.isSelected()) {
      _control.updatePrismStretching(_stretching.getDoubleValue());
    }

    // Only update Thickness if selected
    if (_thicknessCB.isSelected()) {
      if (_relativeButton.isSelected()) {
        _control.updateRelativePrismTotalThickness(_relativeThickness.getDoubleValue());
      } else {
        // A definition that is not a plain number is sent as its evaluated value in the field's units.
        _control.updateAbsolutePrismTotalThickness(QuickSPQFieldUtilities.getValueInFieldUnits(_absoluteThickness), _absoluteThickness.getInput().getUnits());
      }
    }

  }

 /**
  * Compares against `_oldValue` from the latest focus gain; a source that is neither a double nor
  * an integer field is cast to a physical-quantity field. Unlike the focus-lost path, it does not
  * convert between relative and absolute thickness.
  */
 public class MyActionListener implements ActionListener{

    @Override
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() instanceof NeoDoubleField) {
        if (_oldValue == ((NeoDoubleField) e.getSource()).getDoubleValue()) {
          return;
        }
      }else if (e.getSource() instanceof NeoIntegerField) {
        if (_oldValue == ((NeoIntegerField) e.getSource()).getIntegerValue()) {
          return;
        }
      } else if (_oldValue == ((ScalarPhysicalQuantityField) e.getSource()).getDoubleValue()) { // must be a ScalarPhysicalQuantityField
        return;
      }

      _isDirty = true;
      _panel.enableApplyButton(true);


    }}}
