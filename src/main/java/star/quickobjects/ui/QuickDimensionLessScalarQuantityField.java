/*
 * CAD scalar quantity field whose current dimensions are replaced with a new Dimensions object
 * once the superclass constructor has run.
 */
package star.quickobjects.ui;

import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Dimensions;

public class QuickDimensionLessScalarQuantityField extends QuickCadScalarQuantityField
{
    public QuickDimensionLessScalarQuantityField(CadModelScalarQuantity quantity, CadModel model)
    {
        super(quantity, model);
        curDim = new Dimensions();
    }
}
