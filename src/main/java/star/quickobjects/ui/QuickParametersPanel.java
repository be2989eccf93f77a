/*
 * Shows the simulation's scalar global parameters as an editable grid, one row per parameter with
 * a name field, a dimensions combo, a value-with-units field and a delete button. Below the grid
 * sits a button that swaps in a form for creating a new parameter. The constructors first collect
 * the dimension labels, then build the create form once and the grid through reBuildPanel, which
 * runs again whenever a parameter is deleted, created or changed in a way that needs fresh
 * widgets. Row widgets write edits straight into their parameter and set shared change flags,
 * which onClose reads to ask the QuickManager of the simulation stored by update to refresh.
 * getDimensions and getDimString translate between the combo's text labels and Dimensions
 * exponents.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.util.ImageUtilities;

import star.base.neo.IntVector;
import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.GlobalParameterManager;
import star.common.ScalarGlobalParameter;
import star.common.Units;
import star.common.UnitsManager;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickManager;
import star.quickobjects.actions.SetupParametersAction;

public class QuickParametersPanel extends SourceEditorPanel
{
  @StarField ("Parameter")
  public static final String PARAMETERS_LABEL = Localizer.getField("PARAMETERS_LABEL");
  
  @StarField ("Dimensions")
  public static final String TYPE_LABEL = Localizer.getField("TYPE_LABEL");
  
  @StarField ("Value")
  public static final String VALUE_LABEL = Localizer.getField("VALUE_LABEL");  

  @StarField ("Add a new parameter")
  private static final String ADD_NEW_PARAMETER = Localizer.getField("ADD_NEW_PARAMETER");  
  
  @StarField("Add")
  private static final String COMMIT_CREATE = Localizer.getField("COMMIT_CREATE");
  
  @StarField("Cancel")
  private static final String CANCEL_CREATE = Localizer.getField("CANCEL_CREATE");
  
  @StarField("Delete")
  private static final String DELETE_PARAMETER = Localizer.getField("DELETE_PARAMETER");
  
  GlobalParameterManager _parametersManager;
  UnitsManager _unitsManager;
  /**
   * The caller's list, kept by reference; the constructor and createComponents add labels to it
   * and sort it, so the caller sees those changes and every combo built later starts from the
   * grown list.
   */
  private final List<String> _parameterTypeList;
  /**
   * Dimensions found on existing parameters that have no known label, matched by their toString
   * text; getDimensions falls back to searching these when a label is not one of the fixed ones.
   */
  private final List<star.common.Dimensions> _additionalDimensions;
  /**
   * Set only through update; onClose needs it to reach the simulation.
   */
  private SimulationProcessObject _spo = null;
  
  JPanel _addButtonPanel = null;
  JPanel _createParameterPanel = null;
  /**
   * Defaults for the create form, restored by resetCreateParameterPanel after every commit or
   * cancel.
   */
  private final String _defaultParameter = GlobalParameterManager.NEW_SCALAR_GLOBAL_PARAMETER_LABEL;
  private final String _defaultDimensions = SetupParametersAction.LENGTH_DIMENSION;
  private final double _defaultValue = 0.0;
  
  /**
   * Name field of the create form; it lives as long as the panel, so text typed into it survives
   * rebuilds of the grid until the form is reset.
   */
  private final JTextField _descriptionField = new JTextField(_defaultParameter);
  
  private ParameterTypeComboBox _dimensionsField = null;
  private DoubleWithUnitsField _valueField = null;
  

  public String getPanelName()
  {
    return PARAMETERS_LABEL;
  }
 
  /**
   * Rows of the grid handed to NeoGui: one header row of three label panels, then one four-widget
   * row per shown parameter; cleared and refilled on every rebuild.
   */
  List<List<? extends Component>> _components  = new ArrayList<List<? extends Component>>();
  /**
   * Parameters to leave out of the grid, matched by object identity; empty unless the
   * four-argument constructor supplies a list.
   */
  List<ScalarGlobalParameter> _parameterToHideList = new ArrayList<ScalarGlobalParameter>();
 
  public QuickParametersPanel(GlobalParameterManager parametersManager,
                              UnitsManager unitsManager,
                              List<String> parameterTypeList)
  {
    _parameterTypeList = parameterTypeList;
    _additionalDimensions = new ArrayList<star.common.Dimensions>();
    commonConstructor(parametersManager, unitsManager,
                      parameterTypeList);
  }
  
  public QuickParametersPanel(GlobalParameterManager parametersManager,
                              UnitsManager unitsManager,
                              List<String> parameterTypeList, List<ScalarGlobalParameter> parameterToHideList)
  {
    _parameterTypeList = parameterTypeList;
    _additionalDimensions = new ArrayList<star.common.Dimensions>();
    // Assigned before commonConstructor because that call already builds the grid, which reads
    // this list.
    _parameterToHideList = parameterToHideList;
    commonConstructor(parametersManager, unitsManager,
                      parameterTypeList);
  }

  private void commonConstructor(GlobalParameterManager parametersManager,
                                 star.common.UnitsManager unitsManager, List<String> parameterTypeList)
  {

    _unitsManager = unitsManager;

    _parametersManager = parametersManager;

    // Registers a label for each parameter dimension the list lacks in both its raw toString form
    // and its mapped label; e.g. a parameter with length 1 maps to LENGTH_DIMENSION and adds
    // nothing if that label is listed, while a combination with no mapping adds its toString text
    // and keeps the Dimensions so getDimensions can turn the text back.
    for (Object obj : _parametersManager.getObjects())
    {
      if (obj instanceof ScalarGlobalParameter)
      {
        ScalarGlobalParameter curParameter = (ScalarGlobalParameter) obj;
        if ((!_parameterTypeList.contains(curParameter.getDimensions().toString())) &&
          (!_parameterTypeList.contains(this.getDimString(curParameter.getDimensions()))))
        {
          _parameterTypeList.add(curParameter.getDimensions().toString());
          _additionalDimensions.add(curParameter.getDimensions());
        }
      }
    }

    // Sorted before any combo is built, so the create form and every row list the labels in order.
    Collections.sort(_parameterTypeList);

    // Must precede reBuildPanel, which adds _addButtonPanel to this panel.
    createAddParameterPanels();
    reBuildPanel();
  }
  
  /**
   * Rebuilds every row from the manager's current parameters with new widgets. It also closes any
   * open create form: removeAll drops _createParameterPanel and only the add button is put back at
   * the bottom.
   */
  public void reBuildPanel()
  {
    // Clear panel and recreate all components
    this.removeAll();
    _components.clear();
    createComponents();
    
    // create a panel from the components
    List<Integer> fixedColumns = new ArrayList<Integer>(List.of(1, 2, 3));
    JPanel verticalPanel = NeoGui.createGroupLayoutPanel(_components, 6, 6, fixedColumns);
    
    this.add(verticalPanel);
    this.add(NeoGui.unrelatedVerticalStrut());
    this.add(_addButtonPanel);
    revalidate();    
  }
  
  /**
   * Closes the create form after a commit or cancel; the form is reset first so it opens with
   * defaults next time. A commit passes true because the new parameter needs its own row, a cancel
   * passes false and only swaps the add button back in.
   */
  public void disableCreateAndRebuild(boolean recreateParameterList)
  {
    resetCreateParameterPanel();
        
    // replace createParameterPanel with addButtonPanel
    this.remove(_createParameterPanel);
    
    if (recreateParameterList)
   {
       // need to rebuild entire panel to re-create parameter entries
       reBuildPanel();
   } else {
       // easier repaint to just swap panels
        this.add(_addButtonPanel);
        revalidate();
    }
  }
  
  public void resetCreateParameterPanel(){
      _descriptionField.setText(_defaultParameter);
      // If this selection fires an action event, the combo's listener, which has no parameter
      // bound but does hold the value field, switches the value field to the preferred units of
      // the default dimensions before the value is set to zero.
      _dimensionsField.setSelectedItem(_defaultDimensions);
      _valueField.setDoubleValue(_defaultValue);
  }
  
  /**
   * Called by the add button; the create form takes the add button's place at the bottom of the
   * panel.
   */
  public void buildCreateParameterPanel()
  {
    // replace addButtonPanel with createParameterPanel
    this.remove(_addButtonPanel);
    this.add(_createParameterPanel);
    revalidate();
  }
  
  /**
   * Builds the two bottom panels once per panel: the single add-button row and the create form
   * with name, dimensions, value and Add/Cancel rows. Both are held in fields and swapped in and
   * out by buildCreateParameterPanel and disableCreateAndRebuild rather than rebuilt.
   */
  public void createAddParameterPanels()
  {    
    List<List<? extends Component>> addPanelComponents = new ArrayList<List<? extends Component>>();
    _addButtonPanel = new JPanel();
    JButton _addButton = new JButton(ADD_NEW_PARAMETER);
    
    // Two empty labels fill the row out to three cells.
    addPanelComponents.add(Arrays.asList(new JComponent[]{_addButton, new JLabel(), new JLabel()}));
    _addButtonPanel = NeoGui.createGroupLayoutPanel(addPanelComponents);
    
    _addButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        buildCreateParameterPanel();
      }
    });

    List<List<? extends Component>> createComponents = new ArrayList<List<? extends Component>>();
    JButton _commitButton = new JButton(COMMIT_CREATE);
    JButton _cancelButton = new JButton(CANCEL_CREATE);
    
    JPanel _commitCancelButtonPanel = new JPanel(new GridLayout(1, 2, 0, 0));
    _commitCancelButtonPanel.add(_commitButton);
    _commitCancelButtonPanel.add(_cancelButton);
    _commitCancelButtonPanel.add(NeoGui.relatedHorizontalStrut());
    
    createComponents.add(Arrays.asList(new JComponent[]{new JLabel(PARAMETERS_LABEL), _descriptionField}));
    
    // Create the dimensions selection box
    this._dimensionsField = new ParameterTypeComboBox(_parameterTypeList, null);
    createComponents.add(Arrays.asList(new JComponent[]{new JLabel(TYPE_LABEL), _dimensionsField}));
    // No value field is attached yet, since setValueField runs further down, so this selection
    // cannot change any units.
    _dimensionsField.setSelectedItem(_defaultDimensions);
    
    // Create a starting default value in the preferred units of the default dimensions
    star.common.Dimensions dim = this.getDimensions(_defaultDimensions);
    this._valueField = new DoubleWithUnitsField(_defaultValue, this._unitsManager.getPreferredUnits(dim, false));
    createComponents.add(Arrays.asList(new JComponent[]{new JLabel(VALUE_LABEL), _valueField}));
    
    createComponents.add(Arrays.asList(new JComponent[]{new JLabel(""), _commitCancelButtonPanel}));

    // From here on a choice in this combo, which has no parameter bound, re-targets the value
    // field to the preferred units of the chosen dimensions.
    _dimensionsField.setValueField(_valueField);

    _createParameterPanel = 
        NeoGui.createGroupLayoutPanel(createComponents, 6, 6);
    
    _createParameterPanel.setBorder(BorderFactory.createCompoundBorder
                         (UIManager.getBorder("FormattedTextField.border"), NeoGui.createSpacedBorder()));
    
    // define actions for buttons
    _commitButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        // get values from _createParameterPanel
        String curLabel = _descriptionField.getText();
        // The label goes back through getDimensions, so an unmapped label resolves through
        // _additionalDimensions, and one with no match there gives a dimensionless parameter.
        star.common.Dimensions dim = getDimensions((String)_dimensionsField.getSelectedItem());
        Units un = _valueField.getUnits();
        double val = _valueField.getDoubleValue();
        
        QuickSPQFieldUtilities.createNewParameter(curLabel, val, dim, un, 
                                                  _parametersManager, _unitsManager);
        
        disableCreateAndRebuild(true);
      }
    });
    
    _cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        disableCreateAndRebuild(false);
      }
    });
  }

  
  public UnitsManager getQuickUnitsManager()
  {
    return _unitsManager;
  }
  
  /**
   * Maps a combo label, ignoring case, to a Dimensions with the listed exponents; e.g.
   * HEAT_TRANSFER_COEFF_DIMENSION gives power 1, length -2, temperature -1. The heat-transfer,
   * power and heat-flow-rate labels all give power 1. Any other label is looked up by toString
   * text among _additionalDimensions, the last match winning; with no match the result is the
   * fresh Dimensions, the same kind createComponents uses for dimensionless parameters.
   */
  public star.common.Dimensions getDimensions(String dimString){
      star.common.Dimensions dims = new star.common.Dimensions();
      if(dimString.equalsIgnoreCase(SetupParametersAction.ENERGY_DIMENSION))
          dims.setEnergy(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.TEMP_DIFF_DIMENSION))
          dims.setTemperatureDifference(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.ANGLE_DIMENSION))
          dims.setAngle(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.DENSITY_DIMENSION)){
          dims.setMass(1);
          dims.setVolume(-1);
      }else if(dimString.equalsIgnoreCase(SetupParametersAction.VOLUME_DIMENSION))
          dims.setVolume(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.VOL_FLOW_RATE_DIMENSION)){
          dims.setVolume(1);
          dims.setTime(-1);
      }else if(dimString.equalsIgnoreCase(SetupParametersAction.VELOCITY_DIMENSION))
          dims.setVelocity(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.GRAVITY_DIMENSION)){
          dims.setVelocity(1);
          dims.setTime(-1);
      }else if(dimString.equalsIgnoreCase(SetupParametersAction.PRESSURE_DIMENSION))
          dims.setPressure(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.TEMP_DIMENSION))
          dims.setTemperature(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.LENGTH_DIMENSION))
          dims.setLength(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.MASS_DIMENSION))
          dims.setMass(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.MASS_FLOW_RATE_DIMENSION)){
          dims.setMass(1);
          dims.setTime(-1);
      }else if(dimString.equalsIgnoreCase(SetupParametersAction.FORCE_DIMENSION))
          dims.setForce(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.ANG_VELOCITY_DIMENSION))
          dims.setAngularVelocity(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.HEAT_TRANSFER_DIMENSION) ||
              dimString.equalsIgnoreCase(SetupParametersAction.POWER_DIMENSION) ||
              dimString.equalsIgnoreCase(SetupParametersAction.HEAT_FLOW_RATE))
          dims.setPower(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.TIME_DIMENSION))
          dims.setTime(1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.PER_TIME_DIMENSION))
          dims.setTime(-1);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.AREA_DIMENSION))
          dims.setLength(2);
      else if(dimString.equalsIgnoreCase(SetupParametersAction.HEAT_FLUX_DIMENSION)){
          dims.setPower(1);
          dims.setLength(-2);
      }else if(dimString.equalsIgnoreCase(SetupParametersAction.HEAT_TRANSFER_COEFF_DIMENSION)){
          dims.setPower(1);
          dims.setLength(-2);
          dims.setTemperature(-1);
      }else if(dimString.equalsIgnoreCase(SetupParametersAction.CONTACT_RESISTANCE)){
          dims.setLength(2);
          dims.setTemperature(1);
          dims.setPower(-1);
      }
      else{      
        // A match returns the stored object itself, so callers such as setDimensions receive the
        // instance held in _additionalDimensions.
        for(star.common.Dimensions i : _additionalDimensions){
            if(i.toString().equalsIgnoreCase(dimString))
                dims = i;
        }
      }
      return dims;
  }

  /**
   * Inverse of getDimensions, testing only the exponents each rule names, so the first matching
   * rule wins and order matters: compound rules come first, e.g. mass 1 with time -1 must be
   * tested before mass 1 alone or a mass flow rate would read as MASS_DIMENSION. Power 1 with no
   * earlier match returns POWER_DIMENSION, so the heat-transfer and heat-flow-rate labels do not
   * survive a round trip. Anything unmatched returns toString, the same text commonConstructor
   * stores for unmapped dimensions.
   */
  public String getDimString(star.common.Dimensions dims)
  {
      if(dims.getPower() == 1 && dims.getLength() == -2 && dims.getTemperature() == -1)
        return SetupParametersAction.HEAT_TRANSFER_COEFF_DIMENSION;
      else if(dims.getLength() == 2 && dims.getTemperature() == 1 && dims.getPower() == -1)
        return SetupParametersAction.CONTACT_RESISTANCE;
      else if(dims.getMass() == 1 && dims.getTime() == -1)
          return SetupParametersAction.MASS_FLOW_RATE_DIMENSION;
      else if(dims.getVolume() == 1 && dims.getTime() == -1)
          return SetupParametersAction.VOL_FLOW_RATE_DIMENSION;
      else if(dims.getVelocity() == 1 && dims.getTime() == -1)
          return SetupParametersAction.GRAVITY_DIMENSION;
      else if(dims.getPower() == 1 && dims.getLength() == -2)
          return SetupParametersAction.HEAT_FLUX_DIMENSION;
      else if(dims.getEnergy() == 1)
          return SetupParametersAction.ENERGY_DIMENSION;
      else if(dims.getTemperatureDifference() == 1)
          return SetupParametersAction.TEMP_DIFF_DIMENSION;
      else if(dims.getAngle() == 1)
          return SetupParametersAction.ANGLE_DIMENSION;
      else if(dims.getVolume() == 1)
          return SetupParametersAction.VOLUME_DIMENSION;
      else if(dims.getVelocity() == 1)
          return SetupParametersAction.VELOCITY_DIMENSION;
      else if(dims.getPressure() == 1 || dims.getStress() == 1)
          return SetupParametersAction.PRESSURE_DIMENSION;
      else if(dims.getTemperature() == 1)
          return SetupParametersAction.TEMP_DIMENSION;
      else if(dims.getMass() == 1 && dims.getVolume() == -1)
          return SetupParametersAction.DENSITY_DIMENSION;
      else if(dims.getMass() == 1)
          return SetupParametersAction.MASS_DIMENSION;
      else if(dims.getForce() == 1)
          return SetupParametersAction.FORCE_DIMENSION;
      else if(dims.getAngularVelocity() == 1)
          return SetupParametersAction.ANG_VELOCITY_DIMENSION;
      else if(dims.getPower() == 1)
          return SetupParametersAction.POWER_DIMENSION;
      else if(dims.getTime() == 1)
          return SetupParametersAction.TIME_DIMENSION;
      else if(dims.getTime() == -1)
          return SetupParametersAction.PER_TIME_DIMENSION;
      else if(dims.getLength() == 2)
          return SetupParametersAction.AREA_DIMENSION;
      else if(dims.getLength() == 1)
          return SetupParametersAction.LENGTH_DIMENSION;
      else
        return dims.toString();
  }
  
  
  /**
   * Appends grid rows to _components without clearing it; reBuildPanel clears it first. The header
   * row puts bold labels over the name, dimensions and value columns, and each shown parameter
   * then adds a row of four widgets, the fourth being its delete button.
   */
  public void createComponents()
  {
    JLabel panelLabel = new JLabel(PARAMETERS_LABEL);
    JPanel parameterLabelPanel = NeoGui.createBorderPanel();  
    Font font = panelLabel.getFont();
    // BOLD is combined with the label's existing style, so an italic default font stays italic.
    font = font.deriveFont(font.getStyle() | Font.BOLD);
    panelLabel.setFont(font);
    JLabel dimLabel = new JLabel(TYPE_LABEL);
    dimLabel.setFont(font);
    JLabel valueLabel = new JLabel(VALUE_LABEL);
    valueLabel.setFont(font);
    
    // Loaded once per rebuild and shared by every delete button.
    ImageIcon deleteIcon = ImageUtilities.loadImageIcon("/star/base/query/resources/Delete.png",true);
    int _cbHeight = 18;
   
    parameterLabelPanel.add(panelLabel);
    JPanel dimPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    dimPanel.add(dimLabel);
    JPanel valuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    valuePanel.add(valueLabel);
    
    _components.add(Arrays.asList(parameterLabelPanel,
                                  dimPanel,
                                  valuePanel) );
    for (Object obj : _parametersManager.getObjects())
    {
      if (obj instanceof ScalarGlobalParameter)
      {
        final ScalarGlobalParameter curParameter = (ScalarGlobalParameter) obj;
        
        //  If this parameter is in our _parameterToHideList list, do not create a widget for it
        boolean found = false;
        // Matched by identity, not equals, so only the very objects passed in are hidden.
        for( ScalarGlobalParameter scalarParam : _parameterToHideList){
            if(curParameter == scalarParam){
                found = true;
                break;
            }
        }
        
        if(!found){
            ParameterTextField nameField  = new ParameterTextField(curParameter);
            ParameterTypeComboBox typeCombo = new ParameterTypeComboBox(_parameterTypeList, curParameter);
            // A parameter counts as dimensionless when every entry of its dimension vector is
            // zero; it then gets a fresh Dimensions, and the combo shows that object's
            // getDimString text.
            boolean _isDimensionless = true;
            IntVector dimensionVector = curParameter.getDimensionsVector();
            for(int i : dimensionVector){
                if(i != 0)
                    _isDimensionless = false;
            }
              
            star.common.Dimensions dim = null;
            if(_isDimensionless)
                dim = new star.common.Dimensions();
            else
                dim = curParameter.getDimensions();
                     
            // A label missing from the combo is added both to this combo and to the shared
            // _parameterTypeList, so rows built later in this pass and in later rebuilds offer it
            // too; it is appended at the end, not sorted in.
            if(typeCombo.hasItem(getDimString(dim)))
                typeCombo.setSelectedItem(getDimString(dim));
            else{
                typeCombo.addItem(getDimString(dim));
                typeCombo.setSelectedItem(getDimString(dim));
                _parameterTypeList.add(getDimString(dim));
            }
            
            ParameterValueField valueField = new ParameterValueField(curParameter);
            JButton deleteButton = new JButton(deleteIcon);
              
            // The delete button is made square at the combo's preferred height so it lines up with
            // the row; borderless and unfilled, it shows just the icon.
            _cbHeight = typeCombo.getPreferredSize().height;
            deleteButton.setPreferredSize(new java.awt.Dimension(_cbHeight, _cbHeight));
            deleteButton.setBorder(null);
            deleteButton.setContentAreaFilled(false);
            deleteButton.setToolTipText(DELETE_PARAMETER);
           
            deleteButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    // curParameter is final, so this listener deletes the parameter of its own
                    // row; the rebuild then drops that row.
                    _parametersManager.deleteGlobalParameter(curParameter);
                    reBuildPanel();
                }
            });
              
            _components.add(Arrays.asList(new JComponent[]{nameField, typeCombo, valueField, deleteButton}));
        }
      }
    }
  }
  
   /**
    * Value-and-units editor bound to one parameter, starting from its raw value and units, with
    * bounds of plus and minus Double.MAX_VALUE. Edits and unit switches reach the parameter
    * through the two observers registered on the field's observables.
    */
   public class ParameterValueField extends DoubleWithUnitsField
    {
      private ScalarGlobalParameter scalarGlobalParameter = null;
      
      public ParameterValueField(ScalarGlobalParameter curParameter)
      {
        super(curParameter.getQuantity().getRawValue(), 
              curParameter.getQuantity().getUnits(),
              -Double.MAX_VALUE,
              Double.MAX_VALUE);
        
        scalarGlobalParameter = curParameter;
        getEditedObservable().addObserver(new ParameterValueChangedObserver());
        getUnitsChangedObservable().addObserver(new ParameterUnitsChangedObserver());
      }
      
      /**
       * Writes the field's number into the parameter only when it differs from the raw value, so a
       * notification with an unchanged number causes no rebuild. The flag and rebuild happen only
       * when something references the parameter, so editing an unreferenced parameter does not
       * make onClose request an update.
       */
      private void valueChanged()
      {
        if (getDoubleValue() != this.scalarGlobalParameter.getQuantity().getRawValue())
        {
          this.scalarGlobalParameter.getQuantity().setValue(getDoubleValue());
          if (!this.scalarGlobalParameter.getReferences().isEmpty())
          {
            QuickParametersPanel.this.valueChanged = true;
            reBuildPanel();
          }
        }
      }
      
      /**
       * Units are compared by identity and applied only if the preferred units for the parameter's
       * dimensions are compatible with them, so a unit of other dimensions is ignored and the
       * parameter keeps its units. As with values, only a referenced parameter raises the flag and
       * rebuilds.
       */
      private void unitsChanged()
      {
        if ((getUnits() != this.scalarGlobalParameter.getQuantity().getUnits()) && 
          (_unitsManager.getPreferredUnits(this.scalarGlobalParameter.getDimensions(), false).compatible(getUnits()))) {

          this.scalarGlobalParameter.getQuantity().setUnits(getUnits());
          if (!this.scalarGlobalParameter.getReferences().isEmpty())
          {
            QuickParametersPanel.this.valueChanged = true;
            reBuildPanel();
          }
        }
      }
      
      /**
       * Both update overloads call the same handler, so the event is handled whether it arrives
       * through a NeoSubject or a java.util.Observable.
       */
      private class ParameterValueChangedObserver extends NeoObserver implements Observer
      {
        public void update(NeoSubject subject, Object arg)
        {
          valueChanged();
        }
        
        @Override
        public void update(Observable o, Object arg)
        {
          valueChanged();
        }        
      }
      
      private class ParameterUnitsChangedObserver extends NeoObserver implements Observer
      {
        public void update(NeoSubject subject, Object arg)
        {
          unitsChanged();
        }
        
        @Override
        public void update(Observable o, Object arg)
        {
          unitsChanged();
        }
      }
    }
  
   /**
    * Name editor for one parameter; every insert, removal or attribute change of its text renames
    * the parameter at once.
    */
   private class ParameterTextField extends JTextField
  {
    private ScalarGlobalParameter scalarGlobalParameter = null;
    public ParameterTextField(ScalarGlobalParameter scp)
    {
      super(scp.getPresentationName());
      this.scalarGlobalParameter = scp;
      this.getDocument().addDocumentListener(new DocumentListener(){
        @Override
        public void changedUpdate(DocumentEvent e){
          updateScalarGlobalParameter();
        }

        @Override
        public void removeUpdate(DocumentEvent e){
          updateScalarGlobalParameter();
        }

        @Override
        public void insertUpdate(DocumentEvent e){
          updateScalarGlobalParameter();
        }

        public void updateScalarGlobalParameter(){
          // Empty text and text equal to the current name are ignored, so clearing the field
          // leaves the parameter with its old name.
          if(scalarGlobalParameter != null && !(scalarGlobalParameter.getPresentationName().equals(getText()))){
            String curLabel = getText();
            if(curLabel.length() > 0){
              // append a counter until the name is unique
              int i=0;
              boolean fieldUpdated = false;
              // The counter is always appended to the typed text, not to the last try: with Speed
              // and Speed1 taken, typing Speed tries Speed1, then Speed2, and renames to Speed2.
              while(_parametersManager.has(curLabel)) {
                curLabel = getText() + Integer.toString(++i);
                fieldUpdated = true;
              }

              scalarGlobalParameter.setPresentationName(curLabel);
              // A suffixed name differs from what was typed, so the grid is rebuilt and the new
              // row's field shows the name actually stored.
              if(fieldUpdated)
                reBuildPanel();
              nameChanged = true;
            }
          }
        }
      });
    }
  }
  
  /**
   * Dimensions chooser used both in each row, bound to that row's parameter, and in the create
   * form, where scp is null and setValueField links the form's value field.
   */
  private class ParameterTypeComboBox extends NeoComboBox
  {
    private ScalarGlobalParameter scalarGlobalParameter = null;
    private DoubleWithUnitsField  valueField = null;
    public ParameterTypeComboBox(List<String> parameterTypeList, ScalarGlobalParameter scp)
    {
      super(parameterTypeList);
      scalarGlobalParameter = scp;
      
      this.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
          String curType = (String)getSelectedItem();
          star.common.Dimensions dims = null;
          
          // NO_DIMENSION is turned into a fresh Dimensions here rather than passed to
          // getDimensions, which has no rule for it.
          if (curType.equalsIgnoreCase(SetupParametersAction.NO_DIMENSION))
          {
            dims = new star.common.Dimensions();
          }
          else
          {
            dims = getDimensions(curType);
          }
                    
          // The label test keeps programmatic selections from rewriting the parameter:
          // createComponents selects getDimString of the parameter's own dimensions, which equals
          // curType here, so only a user choosing another label sets new dimensions, rebuilds the
          // grid and raises dimensionChanged.
          if (scalarGlobalParameter != null &&  !scalarGlobalParameter.getDimensions().equals(dims)
              && !curType.equals(getDimString(scalarGlobalParameter.getDimensions())))
          {
            scalarGlobalParameter.setDimensions(dims);
            reBuildPanel();
            dimensionChanged = true;
          } else if(valueField != null)
          {//The DoubleWithUnitsField in _createParameterPanel needs to be changed as well
              valueField.setUnits(_unitsManager.getPreferredUnits(dims, false));
          }
        }
      });
    }
    public void setValueField(DoubleWithUnitsField field){
        valueField = field;
    }
  }
  
  /**
   * Edits are written into the parameters as they are made, so there is nothing to apply or undo
   * here.
   */
  @Override
  public void onCancel()
    {}

  /**
   * Set by the row editors and read only by onClose; nothing in this class clears them.
   */
  private boolean valueChanged = false;
  private boolean dimensionChanged = false;
  private boolean nameChanged = false;
  
  @Override
  public void onClose()
  {
    // update must already have stored the process object, since the simulation is reached through
    // it.
    if(valueChanged || dimensionChanged || nameChanged)
    {
      QuickManager qm = QuickManager.getManager(this.getSimulationProcessObject().getSimulation());
      qm.quickUpdate();
    }
  }

  public void onApply()
    {}

    /**
     * Stores the process object that onClose later uses to find the simulation's QuickManager.
     */
    @Override
    public void update(SimulationProcessObject spo) {
        _spo= spo;
    }

    /**
     * @return the _spo
     */
    public SimulationProcessObject getSimulationProcessObject() {
        return _spo;
    }

}
