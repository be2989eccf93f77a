package star.quickobjects.ui;

import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.Dimensions;

/**
 * The QuickLengthCadScalarQuantityField class is custom made subclass of
 * QuickCadScalarQuantityField, whose underlying {@link CadModelScalarQuantity} is of length
 * dimensions (and therefore contains units of fundamental dimension of length).  This class
 * can be employed anywhere a QuickCadScalarQuantityField would have been used for a length
 * -based quantity
 */
public class QuickLengthCadScalarQuantityField
  extends QuickCadScalarQuantityField
{
  /**
   * QuickLengthCadScalarQuantityField: Constructs a {@code QuickLengthCadScalarQuantityField} object
   *                                    for the given quantity and CAD model
   * @param quantity CadModelScalarQuantity to monitor and display in this field
   * @param cadModel CadModel the CAD Model the quantity belongs to
   */
  public QuickLengthCadScalarQuantityField( final CadModelScalarQuantity quantity, final CadModel cadModel )
  {
    super(quantity, cadModel);
    // This runs after the superclass constructor, replacing whatever curDim it set. Length
    // exponent 1 restricts the field to length units.
    curDim = new Dimensions();
    curDim.setLength(1);
  }
}
