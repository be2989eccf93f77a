package star.quickobjects.ui;

import star.common.Dimensions;
import star.common.ScalarPhysicalQuantity;
import star.common.Simulation;

/**
 * Trivial derivative of QuickSPQField that defaults to a temperature dimension.
 * 
 */
public class QuickTemperatureSPQField extends QuickSPQField {

	public QuickTemperatureSPQField(ScalarPhysicalQuantity quantity, Simulation sim) {
		super(quantity, sim);
		
		// Replaces the dimensions set by the superclass with temperature to the power 1.
		curDim = new Dimensions();
		curDim.setTemperature(1);
	}

}
