/*
 * Scalar CAD quantity field whose expected dimensions are plain angle, so only angle-dimensioned
 * simulation parameters parse as valid.
 */
package star.quickobjects.ui;

import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Dimensions;

public class QuickAngleCadScalarQuantityField extends QuickCadScalarQuantityField {
  public QuickAngleCadScalarQuantityField(CadModelScalarQuantity quantity, CadModel model) {
    super(quantity, model);
    curDim = new Dimensions();
    curDim.setAngle(1);   
  }
}
