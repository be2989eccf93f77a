package star.quickobjects.ui;

import java.awt.event.FocusListener;

import javax.swing.JFormattedTextField;

import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.ui.CadModelScalarQuantityField;
import star.common.Dimensions;
import star.common.GlobalParameterManager;
import star.common.PhysicalQuantityParser;
import star.common.ScalarGlobalParameter;
import star.common.Units;
import star.common.UnitsManager;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * This class defines a QuickCadScalarQuantityField
 */
public class QuickCadScalarQuantityField extends CadModelScalarQuantityField implements QuickSPQFieldInterface
{
  /**
   * A CAD scalar field that also accepts the name of a scalar global parameter in place of a
   * number with units. curDim is left null here; subclasses set it to the dimensions a parameter
   * must have.
   */
  public QuickCadScalarQuantityField(CadModelScalarQuantity quantity, CadModel model) {
    super(quantity, model);
    
    unitsManager = quantity.getUnits().getUnitsManager();
    parameterManager =  model.getSimulation().get(GlobalParameterManager.class);
    curQuantity = quantity; 
    
    // remove the focus listener installed by CadModelScalarQuantityField;
    // this field parses its own value, which may also be a simulation parameter name
    FocusListener [] fl = super.getFocusListeners();
    for (int i=0; i<fl.length;i++) {
      // Listeners are matched by class-name text, so every listener whose class name contains this
      // string is removed.
      if (fl[i].getClass().toString().contains("CadModelScalarQuantityField")) {
        super.removeFocusListener(fl[i]);
      }
    }
  }
  
  public boolean isSimulationParameter() { return QuickSPQFieldUtilities.isSimulationParameter(getText()); }
  
  public ScalarGlobalParameter getSimulationParameter() { return QuickSPQFieldUtilities.getSimulationParameter(this); }

  /**
   * For a parameter name, returns the parameter's SI value, or 0.0 when the name resolves to no
   * parameter. Otherwise the inherited parsing is used.
   */
  public double getDoubleValue() {
    double ret = 0.0;
    if (isSimulationParameter() ) {
      ScalarGlobalParameter parameter = getSimulationParameter();
      if (parameter != null)
      { ret = parameter.getQuantity().getSIValue(); }
    } else {
      ret = super.getDoubleValue();
    }    
    return ret;
  }
  
  /**
   * This method parses the text entered in the field to check if it is a valid 
   * expression
   */
  public boolean parseField() {  
    boolean ret = false;      
    // A parameter is accepted only if it exists and its dimensions equal curDim. Acceptance resets
    // askedAlready.
    if (isSimulationParameter() ) {
      ScalarGlobalParameter parameter = getSimulationParameter();
      if (parameter != null) { 
        if( parameter.getDimensions().equals(curDim) ) {
          askedAlready = false;
          ret  = true;
        }
      }
    } else {
      PhysicalQuantityParser.ParseResult pr = null;
      // Text the parser rejects with an exception is reported as invalid instead of propagating.
      try {
        pr = PhysicalQuantityParser.parse(getText(), unitsManager);
      } catch (Exception e) {
        return false;
      }
      if ((pr.definition == null) || (pr.units == null) ) {
        return false;
      }
      // Validity is decided by whether the parsed text compiles as a scalar expression.
      ret = pr.isScalarCompilable();
    }    
    return ret;
  }
  
  /**
   * This method parses the text entered in the field to check if it is a valid
   * expression
   */
  public boolean parseFieldWithoutUnits() {
    // Parameter names get no special handling here. Only a missing definition fails before the
    // compile check; missing units are accepted.
    PhysicalQuantityParser.ParseResult pr = null;
    try {
      pr = PhysicalQuantityParser.parse(getText(), unitsManager);
    } catch (Exception e) {
      return false;
    }
    if (pr.definition == null) { return false; }
    return pr.isScalarCompilable();
  }
  
  /**
   * This method returns the units of the Physical quantity entered in the field
   * @return the units of the value entered in the field
   */
  public Units getUnits(){
    // Unlike the parse methods, parse errors are not caught here and reach the caller.
    PhysicalQuantityParser.ParseResult pr = PhysicalQuantityParser.parse(getText() , unitsManager );
    return pr.units;
  }
  
  /**
   * This method returns the same value as getCurrentValue
   */
  public double getSIValue() { return getCurrentValue(); }
  
  /**
   * Method to return the value in the field
   * if it is a simulation parameter, then the value of the parameter is obtained
   * Otherwise, we assume that the units entered exist in unitsManager
   * @return the value in the field
   */
  public double getCurrentValue() {
    // Uses the same rule as getDoubleValue for parameters. Plain text must parse to a definition
    // that Double.valueOf accepts, otherwise NumberFormatException is thrown.
    double ret = 0.0;        
    if ( isSimulationParameter() ) {
      ScalarGlobalParameter parameter = getSimulationParameter();
      if (parameter != null) {
        ret = parameter.getQuantity().getSIValue();
      }
    } else {//not simulation parameter      
      PhysicalQuantityParser.ParseResult pr = PhysicalQuantityParser.parse(getText(), unitsManager);
      ret = Double.valueOf(pr.definition);
    }    
    return ret;
  }
  
  /**
   * This method displays a pop-up with a message indicating the limits for allowable values
   * @param isGreater: false if field value should be smaller than allowable value
   * @param conditionString additional info to be appended to the error message
   * @param value limiting value 
   */
  public void showError(boolean isGreater, String conditionString, double value) {    
    // With units, the limit is converted through curUnits and shown with their suffix using %g.
    // Without units, it is shown as given using %f.
    Units curUnits = getUnits();
    String conditionType = "<";
    if (isGreater) { conditionType = ">"; }
    if (curUnits != null) { showError(String.format(ALLOWABLE+" %s %g%s %s", conditionType, curUnits.convertOutput(value), curUnits.getSuffix(), conditionString)); }
    else { showError(String.format(ALLOWABLE+" %s %f %s", conditionType, value, conditionString)); }
  }
  
  @StarField("Allowable:")
  protected static final String ALLOWABLE = Localizer.getField("ALLOWABLE");
  
  @Override
  protected void setFormatter(JFormattedTextField.AbstractFormatter format) {
    // only replace the formatter while there is no pending commit error
    if( (getCommitError() == null) || (getCommitError().isEmpty()) ) {
      super.setFormatter(format);
    }
  }
  
  //is this field's value different from the input parameter's value (value from Neo-Quantity object)
  boolean FieldValueChanged(boolean quickCheck, QuickCadScalarQuantityField qcsqField, CadModelScalarQuantity cmsQuantity) {
    // A quick check compares the SI value and the current value. A full check compares the input
    // units by reference and the current value.
    if (quickCheck) {
      if (( qcsqField.getDoubleValue() != cmsQuantity.getSIValue() ) || 
          ( qcsqField.getCurrentValue() != cmsQuantity.getRawValue() )) {
        return true;
      }
    } else { // quick check == false
      if (( qcsqField.getInput().getUnits() != cmsQuantity.getInput().getUnits() ) ||
          ( qcsqField.getCurrentValue() != cmsQuantity.getRawValue() )) {
        return true;
      }
    }
    return false;
  }
  
  public boolean valueChanged(boolean quickCheck) {
    // A parameter counts as changed whenever the text differs from the stored definition. A
    // quantity holding an expression always counts as changed.
    if ( isSimulationParameter() ) {
      return !(curQuantity.getDefinition().equals(getText()));
    }
    return ( curQuantity.getIsExpression() || FieldValueChanged(quickCheck, this, curQuantity));        
  }
  
  /* Interface variables*/
  final public UnitsManager unitsManager;
  private final GlobalParameterManager parameterManager;    
  
  protected Dimensions curDim = null;  
  protected final CadModelScalarQuantity curQuantity;  
  private boolean askedAlready = false;  
  public GlobalParameterManager getParameterManager() { return parameterManager;}  
  public UnitsManager getUnitsManager() { return unitsManager;}
  public Dimensions getcurDim() { return curDim;}
  public boolean getaskedAlready() { return askedAlready;}
  public void setaskedAlready(boolean asked) { askedAlready = asked;}
}
