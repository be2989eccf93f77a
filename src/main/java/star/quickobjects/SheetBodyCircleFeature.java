/*
 * Geometry feature for a circular sheet body that exposes its radius.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.RadiusDimension;
import star.locale.annotation.StarBean;

/**
 * Background geometry for basic circle body
 */
@StarBean(display = "Sheet Body Circle",
        hint = "Sheet body circle construction geometry feature")
public class SheetBodyCircleFeature extends ConstructionObjectGeometryFeature
{
    /*=================================================================================================================
      Constructor
    =================================================================================================================*/

    public SheetBodyCircleFeature(ClientServerObjectKey key)
    {
        super(key);
    }


    public CadModelScalarQuantity getRadius() {
        // The radius is not a direct child: the child CircleRadius is a radius dimension, and the
        // scalar quantity is read from it, so the definition's radius setters act on that
        // dimension's value.
        RadiusDimension radiusDim = (RadiusDimension) (Object) getClientServerObject("CircleRadius");
        return radiusDim.getRadius();
    }
}
