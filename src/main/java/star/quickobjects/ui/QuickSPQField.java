package star.quickobjects.ui;

import javax.swing.JFormattedTextField;

import star.common.Dimensions;
import star.common.GlobalParameterManager;
import star.common.PhysicalQuantityParser;
import star.common.ScalarGlobalParameter;
import star.common.ScalarPhysicalQuantity;
import star.common.Simulation;
import star.common.Units;
import star.common.UnitsManager;
import star.common.ui.ScalarPhysicalQuantityField;

// QuickSPQField
//     Extends the scalar physical quantity field with dimension checking.
//     You can call setCurrentDimensions to set the dimensions expected of a
//     simulation parameter; parseField returns false when the field does not
//     match the expected dimensions.

public class QuickSPQField extends ScalarPhysicalQuantityField implements QuickSPQFieldInterface
{
    public final UnitsManager unitsManager;
    private final GlobalParameterManager parameterManager;
    /**
     * The constructor replaces this with the quantity's dimensions. Subclasses may overwrite it
     * again after calling super.
     */
    protected Dimensions curDim = new Dimensions();
    protected final ScalarPhysicalQuantity curQuantity;
    private boolean askedAlready = false;
    private Simulation _sim;

    public QuickSPQField(ScalarPhysicalQuantity quantity, Simulation sim)
    {
        super(quantity);

        unitsManager = quantity.getUnits().getUnitsManager();

        parameterManager = sim.get(GlobalParameterManager.class);

        curQuantity = quantity;
        curDim = quantity.getUnits().getDimensions();
        _sim = sim;
    }

    public void setCurrentDimensions(Dimensions dims)
    {
        curDim = dims;
    }

    public boolean isSimulationParameter() {
        return QuickSPQFieldUtilities.isSimulationParameter(getText());
    }

    public ScalarGlobalParameter getSimulationParameter() {
        return QuickSPQFieldUtilities.getSimulationParameter(this);
    }

    @Override public double getDoubleValue() {
        // If the parameter name matches no parameter, the result is 0.0.
        double ret = 0.0;

        if (isSimulationParameter() == true) {
            ScalarGlobalParameter parameter = getSimulationParameter();
            if (parameter != null) {
                ret = parameter.getQuantity().getSIValue();
            }
        }
        else {
            ret = super.getDoubleValue();
        }
        return ret;
    }

    /***
     * Parsing string-based units can throw, so such exceptions are caught
     * and reported as false.
     */
    public boolean parseField() {

        // A parameter is accepted only if it exists and its dimensions equal curDim. Only that
        // success clears askedAlready. On a failure the flag is left as it was.
        if (isSimulationParameter()) {
            ScalarGlobalParameter parameter = getSimulationParameter();
            if (parameter != null) {
                if (parameter.getDimensions().equals(curDim))
                {
                    askedAlready = false;
                    return true;
                }
            }
            return false;
        }

        PhysicalQuantityParser.ParseResult pr = null;

        try {
            pr = PhysicalQuantityParser.parse(getText(), unitsManager);
        }
        catch (Exception e) {
            return false;
        }


        // A null definition means the text did not parse to a value.
        if (pr.definition == null) { return false; }

        // If the quantity or its units are null, the quantity is treated as dimensionless.
        boolean isDimensionless = true;

        if (curQuantity != null && curQuantity.getUnits() != null) {
            for (int i : curQuantity.getUnits().getDimensionsVector()) {
                if (i != 0) {isDimensionless = false; break; }
            }
        }

        // A dimensionless quantity must be typed without units, and a dimensioned one must include
        // units. Only the presence of units is checked here, not whether they match curDim.
        if (isDimensionless && pr.units != null) {return false;}

        if (!isDimensionless && pr.units == null) {return false;}

        return pr.isScalarCompilable();
    }

    /***
     * Checks that the field parses to a compilable scalar, regardless of units.
     */
    public boolean parseFieldWithoutUnits() {
        PhysicalQuantityParser.ParseResult pr = null;
        try {
            pr = PhysicalQuantityParser.parse(getText(), unitsManager);
        }
        catch (Exception e) {
            return false;
        }

        if (pr.definition == null) {  return false; }

        return pr.isScalarCompilable();
    }

    /***
     * @return Actual units of the field.
     * This should only be used when parseField() returns true.
     */
    public Units getUnits()
    {
        // Unlike parseField, parse exceptions propagate from here.
        PhysicalQuantityParser.ParseResult pr =
            PhysicalQuantityParser.parse(getText(), unitsManager);
        return pr.units;
    }

    /***
     * @return the quantity SI value.
     */
    public double getSIValue()
    {
        return getDoubleValue();
    }

    /***
     * @return the number typed, in the units typed,
     * or the SI value of a variable.
     */
    public double getCurrentValue()
    {
        // For a parameter that cannot be found, the result is 0.0. For plain text, Double.valueOf
        // throws if the definition is not a number.
        double ret = 0.0;

        if (isSimulationParameter()) {
            ScalarGlobalParameter parameter = getSimulationParameter();
            if (parameter != null) {
                ret = parameter.getQuantity().getSIValue();
            }
        }
        else {
            PhysicalQuantityParser.ParseResult pr =
                PhysicalQuantityParser.parse(getText(), unitsManager);
            ret = Double.valueOf(pr.definition);
        }
        return ret;
    }

    @Override protected void setFormatter(JFormattedTextField.AbstractFormatter format) {
        // The formatter is kept unchanged while a commit error is set.
        if (getCommitError() == null || getCommitError().isEmpty()) {
            super.setFormatter(format);
        }
    }

    // Compares parsed values rather than text, since the text is definition +
    // parser-able units and may differ while describing the same quantity.
    public boolean valueChanged() {
        if (isSimulationParameter()) {
            // For a parameter, the text is compared literally with the stored definition.
            return !curQuantity.getDefinition().equals(getText());
        }
    PhysicalQuantityParser.ParseResult pr =
            PhysicalQuantityParser.parse(curQuantity.getDefinition(), unitsManager);

        // The parsed values are compared with exact double equality. When either definition is not
        // a plain number, the definitions are compared as text.
        try {
            return Double.valueOf(pr.definition).doubleValue() != getCurrentValue();
        }
        catch (NumberFormatException e) {
            return !pr.definition.equals(PhysicalQuantityParser.parse(getText(), unitsManager).definition);
        }
    }

    public boolean unitsChanged() {
        if (getUnits() != null) {
            // Units are compared by their string form. Text with no units counts as unchanged.
            return !getUnits().toString().equals(curQuantity.getUnits().toString());
        }
        return false;
    }

    // True when either the units or the parsed value differ from the quantity.
    public boolean hasChanged() {
        return unitsChanged() || valueChanged();
    }



    @Override
  public GlobalParameterManager getParameterManager()
        {
          return parameterManager;
        }

    @Override
  public UnitsManager getUnitsManager()
    {
      return unitsManager;
    }

    @Override
  public Dimensions getcurDim()
    {
      return curDim;
    }

    @Override
  public boolean getaskedAlready()
    {
      return askedAlready;
    }

    @Override
  public void setaskedAlready(boolean b)
      {
        askedAlready = b;
      }
}
