/*
 * Builds a collapsible task pane for editing fluid boundary-layer (prism) overrides on a quick
 * volume custom mesh control: number of layers, stretching, and total thickness as either a
 * percentage of base size or an absolute size. The constructor first reads current values from the
 * control's matching volume custom mesh control to build the input fields, then lays them out and
 * wires listeners, then syncs checkbox states. Every listener compares against the shared
 * _oldValue snapshot and, on a real change, sets _isDirty and enables the owning panel's apply
 * button. pushPrismSettings later writes the edited values back to the control, but only when
 * dirty.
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
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.base.neo.NeoIntegerField;
import star.base.neo.ScalarRange;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.VolumeCustomMeshControl;
import star.meshing.ui.DNDTaskPane;
import star.prismmesher.CustomPrismValuesManager;
import star.prismmesher.NumPrismLayers;
import star.prismmesher.PrismLayerStretching;
import star.prismmesher.PrismThickness;
import star.prismmesher.VolumeControlPrismsOption;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickVolumeAutoMeshOperation;
import star.quickobjects.QuickVolumeCustomMeshControl;

public class QuickEditVolumeControlPrismValuesPane extends DNDTaskPane
{
  /**
   * Returned by getPersistenceKey.
   */
  private static final String DND_KEY = "QuickEditVolumeControlPrismValuesPane";
  @StarField("Use Parent Values")
  public static final String USE_PARENT = Localizer.getField("USE_PARENT");
  @StarField("Specify Custom Values")
  public static final String CUSTOM_VALUE = Localizer.getField("CUSTOM_VALUE");
  @StarField("Disable")
  public static final String DISABLE = Localizer.getField("DISABLE");
  @StarField("Fluid Boundary Layer")
  public static final String PRISM_LAYER = Localizer.getField("PRISM_LAYER");
  @StarField("Number of Layers")
  public static final String NUM_LAYERS = Localizer.getField("NUM_LAYERS");
  @StarField("Total Thickness")
  public static final String TOTAL_THICKNESS = Localizer.getField("TOTAL_THICKNESS");
  @StarField("Stretching")
  public static final String STRETCHING = Localizer.getField("STRETCHING");
  @StarField("Percentage of Base")
  public static final String RELATIVE = Localizer.getField("RELATIVE");
  @StarField("Absolute Size")
  public static final String ABSOLUTE = Localizer.getField("ABSOLUTE");
  private static final String RELATIVE_THICKNESS_CARD = "relativeThickness";
  private static final String ABSOLUTE_THICKNESS_CARD = "absoluteThickness";
  /**
   * Set by any listener that sees a real edit, cleared during setup; pushPrismSettings does
   * nothing while it is false.
   */
  private boolean _isDirty = false;

  private QuickVolumeControlEditPanel _panel = null;
  private QuickMeshOperation _operation = null;
  private QuickVolumeCustomMeshControl _control = null;
  private final JRadioButton _relativeButton = new JRadioButton(RELATIVE);
  private final JRadioButton _absoluteButton = new JRadioButton(ABSOLUTE);


  private NeoIntegerField _numLayers = null;
  private NeoDoubleField _stretching = null;
  private NeoDoubleField _relativeThickness = null;
  private ScalarPhysicalQuantityField _absoluteThickness = null;
  /**
   * Read-only echo of the absolute size, shown under the percentage field in relative mode;
   * initializeSizes always disables it and enableDisableThickness never re-enables it.
   */
  private ScalarPhysicalQuantityField _disabledAbsoluteThickness = null;

  private JPanel _relativeAbsPanel = null;
  private final JCheckBox _numLayersCB = new JCheckBox(NUM_LAYERS);
  private final JCheckBox _stretchingCB = new JCheckBox(STRETCHING);
  private final JCheckBox _thicknessCB = new JCheckBox(TOTAL_THICKNESS);

  /**
   * Snapshot of whichever field last gained focus, shared by all four field focus listeners and
   * MyActionListener; a focus-lost or action event only counts as an edit if the value differs
   * from it.
   */
  double _oldValue = 0;


  public QuickEditVolumeControlPrismValuesPane(
    final QuickVolumeCustomMeshControl control,
    final QuickVolumeControlEditPanel panel){

    // The order matters: initializeSizes creates the fields that makePanel attaches listeners to,
    // and the checkbox sync runs last so its reset of the dirty flag and apply button wins over
    // anything the setup did.
    _control = control;
    _panel = panel;
    _operation = _panel.getQuickMeshOperation();
    initializeSizes();
    makePanel();
    setCustomizeCheckBoxSelectionState();


  }

  @Override
  public String getPersistenceKey(){
    return DND_KEY;
  }


  private QuickMeshOperation getQuickMeshOperation() {
    return _panel.getQuickMeshOperation();
  }



  /**
   * Always reads the value from the owning panel's current operation, so a base size changed there
   * is picked up on the next call.
   */
  public Double getBaseSizeFromBaseSizePaneOrOperation() {
    return getQuickMeshOperation().getBaseSize().getValue();

  }

  public Units getBaseSizeUnitsFromBaseSizePaneOrOperation() {

    return getQuickMeshOperation().getBaseSize().getUnits();
  }

  public void setControl(QuickVolumeCustomMeshControl control){
    _control = control;

  }

  /**
   * Attaches change tracking to every input and checkbox, then builds the layout; requires
   * initializeSizes to have created the fields first.
   */
  protected void makePanel(){

    setTitle(PRISM_LAYER);

    // Selection panel for relative/absolute
    _relativeAbsPanel = NeoGui.createHorizontalBoxPanel();
    buildRelativeAbsolutePanel(_relativeAbsPanel);


    // Add listener to and update the number of layer field
    _numLayers.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {

        NeoIntegerField layers = (NeoIntegerField) e.getSource();
        _oldValue = layers.getIntegerValue();
      }

      @Override
      public void focusLost(FocusEvent e) {
        // commitEdit parses the typed text into the field's value before the comparison; a parse
        // failure is ignored, leaving the last committed value in place.
        NeoIntegerField layers = (NeoIntegerField) e.getSource();
        try {
          layers.commitEdit();
        } catch (ParseException e1) {
        }

        if(_oldValue == layers.getIntegerValue()) {
          return;
        }

        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    _numLayers.addActionListener(new MyActionListener());

    // listen for changes on stretching number
    _stretching.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {

        NeoDoubleField stretching = (NeoDoubleField) e.getSource();
        _oldValue = stretching.getDoubleValue();
      }

      @Override
      public void focusLost(FocusEvent e) {
        NeoDoubleField stretching = (NeoDoubleField) e.getSource();
        try {
          stretching.commitEdit();
        } catch (ParseException e1) {
        }

        if(_oldValue == stretching.getDoubleValue()) {
          return;
        }

        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    _stretching.addActionListener(new MyActionListener());

    _relativeThickness.addActionListener(new MyActionListener());

    _relativeThickness.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {

        NeoDoubleField relsize = (NeoDoubleField) e.getSource();
        _oldValue = relsize.getDoubleValue();
      }

      @Override
      public void focusLost(FocusEvent e) {
        NeoDoubleField relsize = (NeoDoubleField) e.getSource();
        try {
          relsize.commitEdit();
        } catch (ParseException e1) {
        }

        if(_oldValue == relsize.getDoubleValue()) {
          return;
        }

        _isDirty = true;
        _panel.enableApplyButton(true);
        // Keeps the absolute echo in step with the new percentage, so the two thickness fields
        // never disagree after an edit.
        updateAbsoluteThickness();
      }

    });

    _absoluteThickness.addActionListener(new MyActionListener());

    _absoluteThickness.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {

        ScalarPhysicalQuantityField abssize = (ScalarPhysicalQuantityField) e.getSource();
        _oldValue = abssize.getDoubleValue();
      }

      @Override
      public void focusLost(FocusEvent e) {
        ScalarPhysicalQuantityField abssize = (ScalarPhysicalQuantityField) e.getSource();

        // This field is compared without a commitEdit call, unlike the other three fields.
        if( _oldValue == abssize.getDoubleValue()){
          return;
        }

        _isDirty = true;
        _panel.enableApplyButton(true);
        // Recomputes the percentage from the new absolute size so that switching modes shows
        // consistent values.
        updateRelativeThickness();
      }

    });


    // numLayerCB action listener
    _numLayersCB.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e) {

        // Ticking a box marks the pane dirty even if it is later unticked back to its original
        // state.
        if(_numLayersCB.isSelected())
          _numLayers.setEnabled(true);
        else
          _numLayers.setEnabled(false);

        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    // stretching CB action listener
    _stretchingCB.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e) {

        if(_stretchingCB.isSelected())
          _stretching.setEnabled(true);
        else
          _stretching.setEnabled(false);

        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    // thickness CB action listener
    _thicknessCB.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e) {

        enableDisableThickness(_thicknessCB.isSelected());

        _isDirty = true;
        _panel.enableApplyButton(true);
      }

    });

    updatePanelComponents();

  }


  /*
   * Rebuilds the pane contents, showing the relative or absolute
   * thickness field depending on the selected radio button.
   */
  private void updatePanelComponents() {

    // Clears and rebuilds the whole pane, because the thickness row holds different components in
    // each mode; revalidate makes Swing lay out the new children.
    removeAll();

    JPanel newPanel = new JPanel();

    JPanel thicknessPanel = NeoGui.createVerticalPanel(2);

    List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

    // Relative mode shows the editable percentage plus the read-only absolute echo; absolute mode
    // shows only the editable absolute field. If neither button is selected, the else branch also
    // applies.
    if (_relativeButton.isSelected()) {
      thicknessPanel.add(_relativeThickness);
      thicknessPanel.add(_disabledAbsoluteThickness);
    } else {
      thicknessPanel.add(_absoluteThickness);
    }

    components.add(Arrays.asList(NeoGui.createCenteredHorizontalBoxPanel(_relativeAbsPanel)));
    components.add(Arrays.asList(_thicknessCB, thicknessPanel));
    components.add(Arrays.asList(_numLayersCB, _numLayers));
    components.add(Arrays.asList(_stretchingCB, _stretching));

    // Each inner list is one row of a two-column group layout: a checkbox and its input, with the
    // mode selector alone on the first row.
    NeoGui.applyGroupLayoutTo(newPanel, components, 2);

    add(newPanel);
    revalidate();

  }



  private void buildRelativeAbsolutePanel(JPanel relativeAbsPanel) {

    // Both radio buttons rebuild the pane and mark it dirty, since switching mode changes what
    // pushPrismSettings sends.
    _relativeButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        updatePanelComponents();
        _isDirty = true;
        _panel.enableApplyButton(true);

      }
    });

    // select relative or absolute from the existing thickness setting, relative otherwise
    setRelativeOrAbsoluteSelected();

    _absoluteButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        updatePanelComponents();
        _isDirty = true;
        _panel.enableApplyButton(true);
      }
    });

    // The button group keeps relative and absolute mutually exclusive.
    final ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(_relativeButton);
    buttonGroup.add(_absoluteButton);

    relativeAbsPanel.add(Box.createHorizontalGlue());
    relativeAbsPanel.add(_relativeButton);
    relativeAbsPanel.add(Box.createHorizontalGlue());
    relativeAbsPanel.add(_absoluteButton);
    relativeAbsPanel.add(Box.createHorizontalGlue());

  }


  /**
   * Explicitly enables each customized field because setSelected on a checkbox does not fire its
   * action listener. Without a control or its volume controls, all inputs are disabled instead.
   */
  private void setCustomizeCheckBoxSelectionState() {

    if(doesQCMCExist() && doCMCsExist() && _control.getFluidMesherCMCCustomPrismsCondition() != null){


      final VolumeControlPrismsOption condition =
        _control.getFluidMesherCMCCustomPrismsCondition();


      if(condition.getCustomizeNumLayers()) {
        _numLayersCB.setSelected(true);
        _numLayers.setEnabled(true);

      }

      if(condition.getCustomizeStretching()) {
        _stretchingCB.setSelected(true);
        _stretching.setEnabled(true);

      }

      if(condition.getCustomizeTotalThickness()) {
        _thicknessCB.setSelected(true);
        enableDisableThickness(true);
      }
    } else
      enableDisableInputFields(false);

    // Setup may have set the dirty flag through helper calls, so it is cleared here and apply
    // starts disabled.
    _isDirty = false;
    _panel.enableApplyButton(false);
  }

  private void enableDisableNumLayers(boolean val){
    _numLayers.setEnabled(val);
  }

  private void enableDisableStretching(boolean val){
    _stretching.setEnabled(val);
  }

  /**
   * Toggles the mode buttons together with both editable thickness fields.
   */
  private void enableDisableThickness(boolean val){
    _relativeButton.setEnabled(val);
    _absoluteButton.setEnabled(val);
    _relativeThickness.setEnabled(val);
    _absoluteThickness.setEnabled(val);
  }


  /**
   * Returns the first volume control whose auto-mesh base equals the operation's fluid volume mesh
   * operation, or null when there is no control, no volume controls, no fluid operation, or no
   * match. Uses the operation captured in the constructor, not the panel's current one.
   */
  private VolumeCustomMeshControl getCMCFromFluidMeshingOperation(){

    if(!doesQCMCExist() || !doCMCsExist())
      return null;

    final QuickVolumeAutoMeshOperation fluidOp =
      _operation.getFluidVolumeMeshOperation();

    if(fluidOp != null){
      boolean found = false;
      VolumeCustomMeshControl volumeControl = null;

      for(VolumeCustomMeshControl control : _control.getVolumeControls()){
        if(control.getAutoMeshBase().equals(fluidOp)){
          volumeControl = control;
          found = true;
          break;
        }
      }

      if(found)
        return volumeControl;
    }

    return null;
  }

  public VolumeControlPrismsOption getFluidMesherCMCCustomPrismsCondition(){

    final VolumeCustomMeshControl cmc = getCMCFromFluidMeshingOperation();

    if(cmc != null){
      // Null unless the matching volume control carries a prisms custom condition; callers treat
      // null as not customized.
      return cmc.getCustomConditions().has(VolumeControlPrismsOption.class);

    }

    return null;
  }

  public CustomPrismValuesManager getCustomPrismsValueManager(){

    final VolumeCustomMeshControl cmc = getCMCFromFluidMeshingOperation();

    if(cmc != null)
      return cmc.getCustomValues().has(CustomPrismValuesManager.class);

    return null;
  }


  /**
   * Enumerated option 0 of the stored thickness selects relative; any other value selects
   * absolute. Relative is also the choice when thickness is not customized, when no values manager
   * exists, or when no control or volume controls exist. When the manager exists but the prisms
   * condition is missing, no button is selected here.
   */
  private void setRelativeOrAbsoluteSelected(){

    if(doesQCMCExist() && doCMCsExist()){
      if(getCustomPrismsValueManager() != null){
        if(getFluidMesherCMCCustomPrismsCondition() != null){
          if(getFluidMesherCMCCustomPrismsCondition().getCustomizeTotalThickness()){
            if(getCustomPrismsValueManager().get(PrismThickness.class).getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0)
              _relativeButton.setSelected(true);
            else
              _absoluteButton.setSelected(true);

          }
          else
            _relativeButton.setSelected(true);
        }
      } else{
        _relativeButton.setSelected(true);
      }
    }
    else
      _relativeButton.setSelected(true);

    _isDirty = false;
    _panel.enableApplyButton(false);

  }

  /**
   * Creates every input field, seeded from stored custom values when the prisms condition and
   * values manager are present and from fixed defaults or the operation's prism thickness
   * otherwise. Each field is created exactly once on every branch, which makePanel relies on.
   */
  @SuppressWarnings("unchecked")
  protected void initializeSizes() {

    if(doesQCMCExist() && doCMCsExist() && getCustomPrismsValueManager() != null && getFluidMesherCMCCustomPrismsCondition() != null){

      final VolumeControlPrismsOption condition =
        getFluidMesherCMCCustomPrismsCondition();

      if(condition.getCustomizeNumLayers()){
        _numLayers = new NeoIntegerField(
          getCustomPrismsValueManager().get(NumPrismLayers.class).getNumLayers());
        _numLayersCB.setEnabled(true);
        _numLayersCB.setSelected(true);
      } else {
        // Fallbacks when the property is not customized: 2 layers, stretching 1.5, and a thickness
        // of 100 percent of base size.
        _numLayers = new NeoIntegerField(2);
        enableDisableNumLayers(false);
      }

      if(condition.getCustomizeStretching()) {
        _stretching = new NeoDoubleField(
          getCustomPrismsValueManager().get(PrismLayerStretching.class).getStretching());
        _stretchingCB.setEnabled(true);
        _stretchingCB.setSelected(true);
      }else {
        _stretching = new NeoDoubleField(1.5);
        enableDisableStretching(false);
      }

      if(condition.getCustomizeTotalThickness()){
        _relativeThickness = new NeoDoubleField(
          getCustomPrismsValueManager().get(PrismThickness.class).getRelativeSize().getPercentage());
        _thicknessCB.setEnabled(true);
        _thicknessCB.setSelected(true);

        // In relative mode the percentage is authoritative and the absolute text is recomputed
        // from it; in absolute mode the stored absolute value is authoritative and the percentage
        // is recomputed.
        if(getCustomPrismsValueManager().get(PrismThickness.class).getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0){
          _absoluteThickness = new ScalarPhysicalQuantityField(
            getCustomPrismsValueManager().get(PrismThickness.class).getRelativeSize().getAbsoluteSize());
          _disabledAbsoluteThickness = new ScalarPhysicalQuantityField(
            getCustomPrismsValueManager().get(PrismThickness.class).getRelativeSize().getAbsoluteSize());
          updateAbsoluteThickness();
        } else {
          _absoluteThickness = new ScalarPhysicalQuantityField
            (getCustomPrismsValueManager().get(PrismThickness.class).getAbsoluteSize().getValue());
          _disabledAbsoluteThickness = new ScalarPhysicalQuantityField
            (getCustomPrismsValueManager().get(PrismThickness.class).getAbsoluteSize().getValue());
          updateRelativeThickness();
        }
      } else {
        _relativeThickness = new NeoDoubleField(100.0);
        _absoluteThickness =   new ScalarPhysicalQuantityField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
        _disabledAbsoluteThickness =   new ScalarPhysicalQuantityField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
        updateAbsoluteThickness();
        enableDisableThickness(false);
      }
    } else {
      // This branch alone bounds the layer count to at least 1 through a scalar range.
      final ScalarRange sr = new ScalarRange(1L, Integer.MAX_VALUE);
      _numLayers = new NeoIntegerField(2,sr);
      _stretching = new NeoDoubleField(1.5);
      _relativeThickness = new NeoDoubleField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getPercentage());
      _absoluteThickness = new ScalarPhysicalQuantityField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
      _disabledAbsoluteThickness =   new ScalarPhysicalQuantityField(getQuickMeshOperation().getPrismTotalThickness().getRelativeSize().getAbsoluteSize());

      updateAbsoluteThickness();
      enableDisableNumLayers(false);
      enableDisableStretching(false);
      enableDisableThickness(false);
    }

    // The echo field is display only, whichever branch ran.
    _disabledAbsoluteThickness.setEnabled(false);
  }

  /**
   * Keeps the value the user works with fixed and recomputes the other. For example, at 10
   * percent, a base size change from 1 to 2 turns the absolute text from 0.1 into 0.2.
   */
  public void updatePrismThicknessOnBaseSizeChange(){

    if(_absoluteButton.isSelected())
      updateRelativeThickness();
    else
      updateAbsoluteThickness();

  }

  /**
   * Converts the absolute size into base-size units by the ratio of the two unit conversion
   * factors, then expresses it as a percentage of base size. For example, 5 in units with factor
   * 0.001 over base units with factor 1 gives 0.005; with base size 0.1 that is 5 percent.
   */
  protected void updateRelativeThickness() {

    // A definition that is not a plain number is taken as its evaluated value in the field's units.
    final Units absUnits = _absoluteThickness.getInput().getUnits();
    final double absValue = QuickSPQFieldUtilities.getValueInFieldUnits(_absoluteThickness);
    final double absInBaseUnits = absValue * absUnits.getConversion()
      / getBaseSizeUnitsFromBaseSizePaneOrOperation().getConversion();

    // A zero base size would divide by zero, so the percentage and echo are left unchanged in that
    // case.
    if(getBaseSizeFromBaseSizePaneOrOperation()!= 0) {
      _relativeThickness.setValue((absInBaseUnits/getBaseSizeFromBaseSizePaneOrOperation())*100);
      _disabledAbsoluteThickness.setText(String.valueOf(absValue) + " " +
                                         absUnits);
    }
  }

  /**
   * Percentage times base size divided by 100, written as text with the base size units' string
   * form. For example, 25 percent of base size 0.4 gives 0.1. The text replaces both absolute
   * fields, so any units the user had chosen there become the base size units.
   */
  protected void updateAbsoluteThickness() {

    final double absValue = (_relativeThickness.getDoubleValue()*getBaseSizeFromBaseSizePaneOrOperation())/100;
    final String absValueString = String.valueOf(absValue) + " " + getBaseSizeUnitsFromBaseSizePaneOrOperation();

    _disabledAbsoluteThickness.setText(absValueString);
    _absoluteThickness.setText(absValueString);

  }

  private boolean doesQCMCExist(){
    if(_control != null)
      return true;

    return false;
  }

  /**
   * Also false when there is no control at all, so callers need not check both.
   */
  private boolean doCMCsExist(){

    if(!doesQCMCExist())
      return false;

    if(_control.getControls().isEmpty())
      return false;

    return true;
  }


  /**
   * Sends the enable flag of every property first, then sends values only for ticked ones, so
   * unticked properties keep whatever value the control already held.
   */
  public void pushPrismSettings(){


    if(!_isDirty)
      return;

    _control.enableDisableNumPrismLayers(_numLayersCB.isSelected());
    _control.enableDisablePrismStretching(_stretchingCB.isSelected());
    _control.enableDisablePrismThickness(_thicknessCB.isSelected());

    if(_numLayersCB.isSelected())
      _control.updateNumPrismLayers(_numLayers.getIntegerValue());

    if(_stretchingCB.isSelected())
      _control.updatePrismStretching(_stretching.getDoubleValue());

    if(_thicknessCB.isSelected()) {

      if(_relativeButton.isSelected()) {
        _control.updateRelativePrismTotalThickness(_relativeThickness.getDoubleValue());
      }else {
        // The absolute value is the field's definition when it is a plain number, else its
        // evaluated value in the field's units; it goes out with the units the user entered.
        _control.updateAbsolutePrismTotalThickness
        (QuickSPQFieldUtilities.getValueInFieldUnits(_absoluteThickness),
          _absoluteThickness.getInput().getUnits());
      }
    }
  }

  private void enableDisableInputFields(final boolean b) {
    enableDisableNumLayers(b);
    enableDisableStretching(b);
    enableDisableThickness(b);

  }

  /**
   * Registered on the layer, stretching and thickness fields; any source that is neither a double
   * nor an integer field is cast to a physical quantity field. It relies on _oldValue having been
   * captured by that field's focus-gained listener.
   */
  public class MyActionListener implements ActionListener{

    @Override
    public void actionPerformed(ActionEvent e) {
      if(e.getSource() instanceof NeoDoubleField) {
        NeoDoubleField doubleField = (NeoDoubleField) e.getSource();
        if(_oldValue == doubleField.getDoubleValue())
          return;

      } else if(e.getSource() instanceof NeoIntegerField) {
        NeoIntegerField integerField = (NeoIntegerField) e.getSource();
        if(_oldValue == integerField.getIntegerValue())
          return;
      } else {
        ScalarPhysicalQuantityField quantityField = (ScalarPhysicalQuantityField) e.getSource();
        if(_oldValue == quantityField.getDoubleValue())
          return;
      }

      _isDirty = true;
      _panel.enableApplyButton(true);
    }

  }



}
