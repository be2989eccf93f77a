/*
 * Abstract composite CAD feature for translating and rotating. Each subclass must supply a
 * position, a rotation axis, a rotation angle and a coordinate system.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.CoordinateSystem;
import star.locale.annotation.StarBean;

@StarBean(display="Placement Feature Base", hint="Translate & rotate feature")
public abstract class PlacementFeatureBase extends QuickCompositeFeature {

    public PlacementFeatureBase(ClientServerObjectKey key) {
        super(key);
    }

    public abstract CadModelCoordinate getPosition();
    public abstract CadModelCoordinate getRotationAxis();
    public abstract CadModelScalarQuantity getRotationAngle();
    public abstract CoordinateSystem getCoordinateSystem();
}
