package star.quickobjects.ui;

import star.common.DoubleWithUnits;
import star.common.ScalarPhysicalQuantity;
import star.common.ui.DoubleWithUnitsField;

public class QuickUIUtilities {

    /**
     * Checks if a Quantity has changed AND if units have
     * changed since the last applying data from a field.
     * 
     * @return true if the spq and the doubleWithUnitsField are different in
     *         value or units
     */
    public static boolean hasChanged(ScalarPhysicalQuantity spq, DoubleWithUnitsField doubleWithUnitsField) {
	DoubleWithUnits dwu = doubleWithUnitsField.getDoubleWithUnits();
	// Units are compared by reference, so an equal but separate units object counts as a change.
	if (spq.getUnits() != dwu.getUnits()) {
	    return true;
	}

	// compare the values in SI units
	if(spq.getSIValue() != dwu.getSIValue()) {
		return true;
	}

	return false;
    }
    
    public static boolean hasChanged(ScalarPhysicalQuantity spq, QuickDoubleField quickDoubleField) {       
        // The field value is compared to the SI value with an exact double comparison and no unit
        // conversion.
        if(spq.getSIValue() != quickDoubleField.getDoubleValue()) {
            return true;
        }
        return false;
    }
}
