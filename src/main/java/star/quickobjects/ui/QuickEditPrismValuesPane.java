/*
 * Builds a drag-and-drop task pane that edits the prism layer settings of a QuickMeshOperation:
 * the layer count, an optional stretching value, and the total thickness given either as a
 * percentage of the base size or as an absolute value. The constructor copies the operation's
 * current values into fields and then lays them out. Focus and action listeners compare each edit
 * against the shared _oldValue, and on a real change they set _isDirty and enable the owning
 * panel's apply button. updateRelativeThickness and updateAbsoluteThickness keep the two thickness
 * forms in step, using the base size from the panel's base-size pane when it has one and from the
 * operation otherwise. pushPrismSettings writes the values back only when something changed.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.base.neo.NeoIntegerField;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.base.neo.ScalarRange;
import star.common.DoubleWithUnits;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.ui.DNDTaskPane;
import star.quickobjects.QuickMeshOperation;

public class QuickEditPrismValuesPane extends DNDTaskPane {

  private static final String DND_KEY = "QuickEditPrismValuesPane";
  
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

  @StarField("Absolute Value")
  public static final String ABSOLUTE = Localizer.getField("ABSOLUTE");

  /**
   * Set by every edit listener and by the mode buttons; pushPrismSettings does nothing while it is
   * false.
   */
  private boolean _isDirty = false; 
  
  protected QuickMeshOperation _operation = null;
  protected QuickMeshOperationEditPanel _panel = null;
  
  JRadioButton _relativeButton = new JRadioButton(RELATIVE); 
  JRadioButton _absoluteButton = new JRadioButton(ABSOLUTE);
  NeoIntegerField _numLayers = null;
  NeoDoubleField _stretching = null;
  NeoDoubleField _relativeThickness = null;
  QuickScalarPhysicalQuantityField _absoluteThickness = null;
  ScalarPhysicalQuantityField _disabledAbsoluteThickness = null;
  JPanel _relativeAbsPanel = null;
  /**
   * Shared by all the fields' focus listeners and by MyActionListener: it holds the value of
   * whichever field last gained focus, with the integer layer count widened to double.
   */
  double _oldValue = 0d;
  
  public QuickEditPrismValuesPane(QuickMeshOperation operation, QuickMeshOperationEditPanel panel) {
    _operation = operation;
    _panel = panel;
    // Order matters: makePanel attaches listeners to the fields that setupInitialValues creates.
    setupInitialValues();
    makePanel();
  }

  private void setupInitialValues() {
    
    // The layer count is limited to at least one layer.
    ScalarRange sr = new ScalarRange(1, Integer.MAX_VALUE);
    _numLayers = new NeoIntegerField(_operation.getNumPrismLayers().getNumLayers(), sr);
    
    // Without prism stretching on the operation, _stretching stays null, and every later use
    // checks for that.
    if (_operation.hasPrismStretching())
      _stretching = new NeoDoubleField(_operation.getPrismStretching().getStretching());
      
    _relativeThickness = new NeoDoubleField(
        _operation.getPrismTotalThickness().getRelativeSize().getPercentage());

    // Option index 0 is treated as relative mode, matching the radio button chosen in
    // buildRelativeAbsolutePanel; the other thickness form is then derived from the stored one.
    if (_operation.getPrismTotalThickness().getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0) {
      _absoluteThickness = new QuickScalarPhysicalQuantityField(_operation.getSimulation(), 
          _operation.getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
      _disabledAbsoluteThickness = new ScalarPhysicalQuantityField(
          _operation.getPrismTotalThickness().getRelativeSize().getAbsoluteSize());
      // Needs _relativeThickness, created just above, because the absolute text is computed from
      // the percentage.
      updateAbsoluteThickness();
    }else {
      _absoluteThickness = new QuickScalarPhysicalQuantityField(_operation.getSimulation(), 
          _operation.getPrismTotalThickness().getAbsoluteSize().getValue());
      _disabledAbsoluteThickness = new ScalarPhysicalQuantityField(
          _operation.getPrismTotalThickness().getAbsoluteSize().getValue());
      updateRelativeThickness();
    }
    
    // The disabled copy only displays the derived absolute value beside the percentage in relative
    // mode.
    _disabledAbsoluteThickness.setEnabled(false);
  }

  @Override
  public String getPersistenceKey() {
    return DND_KEY;
  }

  private void makePanel() {
    setPaneTitle();
    
    _relativeAbsPanel = NeoGui.createHorizontalBoxPanel();
    buildRelativeAbsolutePanel(_relativeAbsPanel);
    
    // focusGained records the starting value, and focusLost marks the pane dirty only when the
    // committed value differs from it.
    _numLayers.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        NeoIntegerField numLayers = (NeoIntegerField)e.getSource();
        _oldValue = numLayers.getIntegerValue();
      }
      @Override
      public void focusLost(FocusEvent e) {
        NeoIntegerField numLayers = (NeoIntegerField)e.getSource();
        try {
          // Committing first makes the typed text the value that is compared; on a ParseException
          // the field keeps its last committed value, so an unparsable entry counts as no change.
          numLayers.commitEdit();
        }catch(ParseException e1) {}
        if (_oldValue == ((NeoIntegerField)e.getSource()).getIntegerValue())
          return;
        _isDirty = true;
        _panel.enableApplyButton(true);
      }});
    
    // Enter fires this listener, which compares against the _oldValue recorded when the field
    // gained focus.
    _numLayers.addActionListener(new MyActionListener());
    
    if (_stretching != null) {
      _stretching.addFocusListener(new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
          NeoDoubleField stretching = (NeoDoubleField)e.getSource();
          _oldValue = stretching.getDoubleValue();
        }
        @Override
        public void focusLost(FocusEvent e) {
          NeoDoubleField stretching = (NeoDoubleField)e.getSource();
          try {
            stretching.commitEdit();
          }catch(ParseException e1) {}
          if (_oldValue == ((NeoDoubleField)e.getSource()).getDoubleValue())
            return;
          _isDirty = true;
          _panel.enableApplyButton(true);
        }});
      _stretching.addActionListener(new MyActionListener());
    }
    
    _relativeThickness.addActionListener(new MyActionListener());
    _relativeThickness.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        NeoDoubleField relsize = (NeoDoubleField)e.getSource();
        _oldValue = relsize.getDoubleValue();
      }
      
      @Override
      public void focusLost(FocusEvent e) {
        NeoDoubleField relsize = (NeoDoubleField)e.getSource();
        try {
          relsize.commitEdit();
        }catch(ParseException e1) {}
        if (_oldValue == relsize.getDoubleValue())
          return;
        
        _isDirty = true;
        _panel.enableApplyButton(true);
        // A new percentage re-derives the absolute text: for example, 20 percent of a base size of
        // 0.5 gives 0.1 in the base size units.
        updateAbsoluteThickness();
      }});
    // Valid changes to the absolute field mark the pane dirty and recompute the percentage from
    // the new value.
    _absoluteThickness.getValidChangeObservable().addObserver(new AbsoluteThicknessChangedObserver());
    updatePanelComponents();
  }
  
  private class AbsoluteThicknessChangedObserver extends NeoObserver {
    @Override
    public void update(NeoSubject subject, Object arg) {
      _isDirty = true;
      _panel.enableApplyButton(true);
      updateRelativeThickness();
    }
  }
  
  protected void setPaneTitle() {
    setTitle(PRISM_LAYER);
  }
  
  protected void setAbsoluteRadioButtonLabel(String label) {
    _absoluteButton.setText(label);
  }
  
  protected void setRelativeRadioButtonLabel(String label) {
    _relativeButton.setText(label);
  }

  /**
   * Rebuilds the whole content on each call, so switching modes swaps the thickness fields.
   * Relative mode shows the editable percentage over the disabled absolute copy, and absolute mode
   * shows only the editable absolute field.
   */
  protected void updatePanelComponents() {
    removeAll();
    JPanel newPanel = new JPanel();
    JPanel thicknessPanel = NeoGui.createVerticalPanel(2);
    
    JLabel thicknessLabel = new JLabel(TOTAL_THICKNESS);
    JLabel numLayersLabel = new JLabel(NUM_LAYERS);
    JLabel stretchingLabel = new JLabel(STRETCHING);
    
    List<List<? extends Component>> components = new ArrayList<>();
    if (_relativeButton.isSelected()) {
      thicknessPanel.add(_relativeThickness);
      thicknessPanel.add(_disabledAbsoluteThickness);
    } else {
      thicknessPanel.add(_absoluteThickness);
    }
    components.add(Arrays.asList(NeoGui.createCenteredHorizontalBoxPanel(_relativeAbsPanel)));
    components.add(Arrays.asList(thicknessLabel, thicknessPanel));
    components.add(Arrays.asList(numLayersLabel, _numLayers));
    if (_stretching != null)
      components.add(Arrays.asList(stretchingLabel, _stretching));
    
    components.add(Arrays.asList(NeoGui.unrelatedVerticalStrut()));
    
    NeoGui.applyGroupLayoutTo(newPanel, components, 6, 2);
    add(newPanel);
    revalidate();
  }
  
  private void buildRelativeAbsolutePanel(JPanel relativeAbsPanel) {

    _relativeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updatePanelComponents();
        _isDirty = true;
        _panel.enableApplyButton(true);
      }});
    
    // Swing's setSelected fires no ActionEvent, so this initial choice does not mark the pane
    // dirty even though the relative listener is already attached.
    if (_operation.getPrismTotalThickness().getRelativeOrAbsolute().getEnumeratedOption().getSelected() == 0)
      _relativeButton.setSelected(true);
    else
      _absoluteButton.setSelected(true);
    
    _absoluteButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updatePanelComponents();
        _isDirty = true;
        _panel.enableApplyButton(true);
      }});
    
    // The group makes the two modes mutually exclusive, so the absolute button is deselected
    // whenever relative is chosen.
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
   * Prefers the panel's base-size pane when it exists. A null from isConstantValue means the input
   * is not a plain constant, so the value is evaluated from the operation or read from the pane's
   * parameter instead.
   */
  public Double getBaseSizeFromBaseSizePane() {
    
    if (_panel.getBaseSizePane() == null) {
      Double v = _operation.getFluidVolumeMesherBaseSize().getInput().isConstantValue();
      if (v != null) {
        return v;
      } else {
        return _operation.getFluidVolumeMesherBaseSize().evaluate();
      }
    } else {
      Double v = _panel.getBaseSizePane().getUserSpecifiedBaseSizeFromPanel().isConstantValue();
      if(v != null)
        return v;
      else 
        return _panel.getBaseSizePane().getUserSpecifiedParameterBaseSizeFromPanel();
    }
  }

  public Units getBaseSizeUnitsFromBaseSizePaneOrOperation() {
    if (_panel.getBaseSizePane() == null) {
      return _operation.getFluidVolumeMesherBaseSize().getInput()
          .getUnits();
    } else {
      return _panel.getBaseSizePane().getUserSpecifiedBaseSizeFromPanel().getUnits();
    }
  }
  
  /**
   * The thickness form the user edits in the current mode stays fixed, and the other form is
   * recomputed against the new base size.
   */
  public void updatePrismThicknessOnBaseSizeChange() {
    if (_absoluteButton.isSelected()) {
      updateRelativeThickness();
    }else {
      updateAbsoluteThickness();
    }
  }

  /**
   * The field's double value is taken as SI and converted into the base size units before
   * dividing. For example, 0.002 SI against a base size of 4 mm gives 2 mm, and 100 × 2 / 4 = 50
   * percent.
   */
  private void updateRelativeThickness() {
    double absValue = _absoluteThickness.getDoubleValue();
    DoubleWithUnits absDWU = new DoubleWithUnits(absValue, _absoluteThickness.getInput().getUnits());
    DoubleWithUnits baseDWU  = new DoubleWithUnits(getBaseSizeFromBaseSizePane(), 
        getBaseSizeUnitsFromBaseSizePaneOrOperation());
    
    absDWU.setSIValue(absValue); // set the value in SI
    absDWU.setUnits(baseDWU.getUnits(), true);
    double absRawValue = absDWU.getRawValue(); // is in terms of base units
    double baseRawValue = baseDWU.getRawValue();  // is in terms of base units
    double relativeThickness = 100 * (absRawValue / baseRawValue);
    
    // When the base size is zero, the quotient is infinite or NaN, so neither field is written.
    if (getBaseSizeFromBaseSizePane() != 0) {
      _relativeThickness.setValue(relativeThickness);
      _disabledAbsoluteThickness.setText(String.valueOf(absRawValue)+" "+ baseDWU.getUnits());
    }
  }

  /**
   * Gives percent × base / 100 in the base size units, and writes the same text to both absolute
   * fields so that absolute mode opens showing the current value.
   */
  private void updateAbsoluteThickness() {
    double absValue =  (_relativeThickness.getDoubleValue() * getBaseSizeFromBaseSizePane()) / 100d;
    String absValueString = String.valueOf(absValue) + " " + getBaseSizeUnitsFromBaseSizePaneOrOperation();
    _disabledAbsoluteThickness.setText(absValueString);
    _absoluteThickness.setText(absValueString);
  }
  
  /**
   * Once the pane is dirty, it pushes the layer count and stretching together with only the
   * thickness form of the selected mode, whether or not each of them changed.
   */
  public void pushPrismSettings() {
    
    if (_isDirty == false)
      return;
    
    _operation.updateNumPrismLayers(_numLayers.getIntegerValue());
    if (_stretching != null)
      _operation.updatePrismStretching(_stretching.getDoubleValue());
    
    if (_relativeButton.isSelected()) {
      _operation.updateRelativePrismTotalThickness(_relativeThickness.getDoubleValue());
    } else {
      // The absolute thickness is sent in the field's own units: the definition when it is a
      // plain number, else the field's evaluated SI value converted into those units.
      _operation.updateAbsolutePrismTotalThickness(
          QuickSPQFieldUtilities.getValueInFieldUnits(_absoluteThickness),
          _absoluteThickness.getInput().getUnits());
    }
  }
  
  /**
   * Compares the event source's value against _oldValue by field type. Any source that is neither
   * a NeoDoubleField nor a NeoIntegerField must be a ScalarPhysicalQuantityField for the cast to
   * hold.
   */
  public class MyActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      
      if (e.getSource() instanceof NeoDoubleField) {
        if (_oldValue == ((NeoDoubleField)e.getSource()).getDoubleValue())
          return;
      }
      else if (e.getSource() instanceof NeoIntegerField) {
        if (_oldValue == ((NeoIntegerField)e.getSource()).getIntegerValue())
          return;
      }
      else {
        if (_oldValue == ((ScalarPhysicalQuantityField)e.getSource()).getDoubleValue())
          return;
      }
      
      _isDirty = true;
      _panel.enableApplyButton(true);
    }
  }
}
