/*
 * Geometry feature for a rectangular sheet body that reads its length and width from two length
 * dimensions.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.LengthDimension;
import star.locale.annotation.StarBean;

/**
 * Background geometry for basic rectangle body
 */
@StarBean(display = "Sheet Body Rectangle",
        hint = "Sheet body rectangle construction geometry feature")
public class SheetBodyRectangleFeature extends ConstructionObjectGeometryFeature
{
    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SheetBodyRectangleFeature(ClientServerObjectKey key)
    {
        super(key);
    }


    public CadModelScalarQuantity getLength() {
        // Both sides are length dimensions; the length comes from the child named Length.
        LengthDimension lengthDim = (LengthDimension) getClientServerObject("Length");
        return lengthDim.getLength();
    }

    public CadModelScalarQuantity getWidth() {
        LengthDimension widthDim = (LengthDimension) getClientServerObject("Width");
        // Width also calls getLength, because the Width child is a LengthDimension whose scalar
        // quantity is read through that method.
        return widthDim.getLength();
    }

}
