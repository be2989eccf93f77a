package star.quickobjects.ui;

import java.util.Collection;

import star.base.neo.NamedObject;
import star.base.neo.NeoGui;
import star.common.Dimensions;
import star.common.GlobalParameterManager;
import star.common.PhysicalQuantityParser;
import star.common.ScalarGlobalParameter;
import star.common.Simulation;
import star.common.Units;
import star.common.UnitsManager;
import star.common.ui.ScalarPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Util class for {@link star.common.ScalarPhysicalQuantity} text fields.
 */
public final class QuickSPQFieldUtilities {

	@StarField(value = "Enter value for parameter")
    protected static final String ENTER_VALUE_FOR_PARAMETER = Localizer
        .getField("ENTER_VALUE_FOR_PARAMETER");
    @StarField(value = "dimensionless")
    protected static final String DIMENSIONLESS = Localizer
        .getField("DIMENSIONLESS");
    @StarField(value = "default unit is")
    protected static final String DEFAULT_UNIT_IS = Localizer
        .getField("DEFAULT_UNIT_IS");
    
	/**
	 * A simple constructor to restrict instantiation.
	 */
	private QuickSPQFieldUtilities() {
		// Do nothing.
	}
	
	/**
	 * The field's value in its own units: its definition when that is a plain number, else its
	 * evaluated SI value converted into those units.
	 * @param field The field to read
	 * @return the value in the units of the field's input
	 */
	public static double getValueInFieldUnits(final ScalarPhysicalQuantityField field) {
		Double constant = PhysicalQuantityParser.parseAsConstant(field.getInput().getDefinition());
		return constant != null ? constant : field.getInput().getUnits().convertOutput(field.getDoubleValue());
	}

	/**
	 * Checks if the given text of a field starts with <tt>$</tt>.
	 * @param s String to check
	 * @return <code>true</code> if the given string starts with <tt>$</tt>,
	 * 		<code>false</code> otherwise.
	 */
	public static boolean isSimulationParameter(final String s) {
		// An empty s gives false, and a null s throws NullPointerException.
		return s.startsWith("$");
	}
	
	/**
	 * Returns a simulation parameter. Parameter is obtained either from the text
	 * of the text field, or by asking the user for the value of a new 
	 * parameter.
	 * @param textField the field whose text is parsed for a simulation parameter
	 * @return the simulation parameter entered, or created
	 */
	public static ScalarGlobalParameter getSimulationParameter(
			final QuickSPQFieldInterface textField) {
		ScalarGlobalParameter ret = null;
		// The first character is dropped as the '$' and every brace is removed, so "${Speed}"
		// gives the name "Speed".
		final String fieldString = textField.getText();
        // Get parameter name.
        String parameterName = fieldString.substring(1).replaceAll("[\\{\\}]",
                "");
        
        // Get a list of all parameters in the simulation
        final Collection<NamedObject> curParameters =
        		textField.getParameterManager().getObjects();
        
        // See if the parameter name matches any of the current parameter names.
        for (final Object obj : curParameters) {
        	// Only scalar parameters are matched, by internal name. The loop does not break, so if
        	// several match, the last one wins.
        	if ((obj instanceof ScalarGlobalParameter) && 
        			(((ScalarGlobalParameter) obj)
        			.getInternalName().equals(parameterName))) {
        		ret = (ScalarGlobalParameter) obj;
        	}
        }
        
        // A new parameter is only considered when none matched. A name that is also a field
        // function name is reported to the simulation output instead, and null is returned.
        if (ret == null) {
        	// The parameter manager's parent is cast to Simulation.
        	final Simulation sim = (Simulation)
        			textField.getParameterManager().getParent();
        	if (!sim.getFieldFunctionManager().hasFunction(parameterName)) {
        		ret = QuickSPQFieldUtilities.askForParameterValue(parameterName,
                        textField);
            } else {
            	final String msg = String.format("*** ERROR - Parameter Name (%s)"
                        + " matches current field function name (%s)!",
                        parameterName, parameterName);
            	sim.println(msg);
            }
        }
		return ret;
	}
	
	/**
     * Prompts the user for a value of a parameter if the field hasn't already
     * asked.
     * 
     * @param parameterName the prospective name of the parameter
     * @param textField field to enter parameter value in
     * @return a reference to the created ScalarGlobalParameter
     */
    public static ScalarGlobalParameter askForParameterValue(
    		final String parameterName, final QuickSPQFieldInterface textField) {
        // The prompt is shown at most once per field, and later calls return null. The flag is set
        // before the dialog opens, so empty or unparsable input does not prompt again.
        if (textField.getaskedAlready()) {
            return null;
        }

        textField.setaskedAlready(true);

        Dimensions dim = textField.getcurDim();
        UnitsManager uManager = textField.getUnitsManager();
        // The default text is "0.0" when dimensionless. Otherwise it is "0.0", a space, and the
        // preferred units for dim.
        String def = "0.0";
        String cmd = ENTER_VALUE_FOR_PARAMETER + " " + parameterName;
        if (dim.isDimensionless()) {
            cmd += " (" + DIMENSIONLESS + ") ";
        } else {
            Units und = uManager.getPreferredUnits(dim, false);
            cmd += " (" + DEFAULT_UNIT_IS + " " + und + ") ";
            def += " " + und;
        }

        String inp = NeoGui.showInputDialog(cmd, def, null);

        // Empty input creates no parameter.
        if (inp.equals("")) {
            return null;
        }

        // Input that does not parse creates no parameter.
        PhysicalQuantityParser.ParseResult pr = null;
        try {
            pr = PhysicalQuantityParser.parse(inp, uManager);
        }
        catch (Exception e) {
            return null;
        }

        Double interim_value =
                PhysicalQuantityParser.parseAsConstant(pr.definition);

        // If parseAsConstant cannot reduce the input to a constant, no parameter is created.
        if (interim_value == null) {
            return null;
        }

        double val = Double.valueOf(interim_value);

        Units un = pr.units;

        GlobalParameterManager pManager = textField.getParameterManager();

        return QuickSPQFieldUtilities.createNewParameter(
                        parameterName, val, dim, un, pManager, uManager);
    }
    
    
    /**
     * Creates a new Global Parameter with the input specs.
     * 
     * @param pname parameter name
     * @param val value
     * @param dim dimensions
     * @param un units
     * @param pManager used to create parameter
     * @param uManager used to retrieve units
     * @return a reference to the created ScalarGlobalParameter
     */
    public static ScalarGlobalParameter createNewParameter(final String pname, 
    		final double val, final Dimensions dim, final Units un, 
    		final GlobalParameterManager pManager, 
    		final UnitsManager uManager) {
        // A numeric suffix keeps the name unique: if "p" and "p1" both exist, "p2" is created.
        int i = 0;
        String actualname = pname;
        while (pManager.has(actualname)) {
            actualname = pname + Integer.toString(++i);
        }
        pManager.createGlobalParameter(ScalarGlobalParameter.class, actualname);
        ScalarGlobalParameter sgpCreated =
                (ScalarGlobalParameter) pManager.getObject(actualname);
        sgpCreated.setDimensions(dim);
        // The units the user typed are kept only when compatible with the preferred units for dim;
        // otherwise the preferred units are used. setValue comes last, so val is paired with
        // whichever units were set.
        if (uManager.getPreferredUnits(dim, false).compatible(un)) {
            sgpCreated.getQuantity().setUnits(un);
        } else {
            sgpCreated.getQuantity().setUnits(
                    uManager.getPreferredUnits(dim, false));
        }
        sgpCreated.getQuantity().setValue(val);
        
        return sgpCreated;
    }
}
