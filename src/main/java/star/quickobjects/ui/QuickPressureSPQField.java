/*
 * Holds a scalar quantity field whose expected dimensions are reset to pressure after the base
 * constructor has taken them from the quantity's units.
 */
package star.quickobjects.ui;

import star.common.Dimensions;
import star.common.ScalarPhysicalQuantity;
import star.common.Simulation;

public class QuickPressureSPQField extends QuickSPQField
{
    public QuickPressureSPQField(ScalarPhysicalQuantity quantity, Simulation sim)
    {
        super(quantity, sim);
        curDim = new Dimensions();
        curDim.setPressure(1);
    }
}
