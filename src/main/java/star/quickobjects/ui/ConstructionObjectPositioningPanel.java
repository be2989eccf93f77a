/*
 * Positioning pane bound to one construction object. Each setter and getter delegates directly to
 * that object, so the coordinate system, rotation angle and axis, and position are read from and
 * written to the object itself. The constructor subscribes the inherited placement-changed
 * observer to the object's placement observable, so the pane is notified when the placement
 * changes.
 */
package star.quickobjects.ui;

import star.base.neo.DoubleVector;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.CoordinateSystem;
import star.common.Units;
import star.quickobjects.ConstructionObject;

public class ConstructionObjectPositioningPanel extends QuickGeometryObjectPositioningPanel {
    private ConstructionObject _constructionObject = null;

    public ConstructionObjectPositioningPanel(QuickGeometryObjectEditPanel panel, ConstructionObject constructionObject) {
        super(panel);
        _constructionObject = constructionObject;
        // _placementChangedObserver is a superclass field, already initialised when super(panel)
        // returns, and _constructionObject must be set before this line dereferences it.
        _constructionObject.getPlacementChangedObservable().addObserver(_placementChangedObserver);
    }

    @Override
    public void setCoordinateSystem(CoordinateSystem csys) {
        _constructionObject.setCoordinateSystem(csys);
    }

    @Override
    public void setRotationAngle(double angle) {
        _constructionObject.setRotationAngle(angle);
    }

    @Override
    public void setRotationAngle(double angle, Units angUnits) {
        // Overload taking explicit angle units; the single-argument form leaves unit handling to
        // the object.
        _constructionObject.setRotationAngle(angle, angUnits);
    }

    @Override
    public void setRotationAxis(Units xUnits, Units yUnits, Units zUnits, DoubleVector rotationAxis) {
        // Units are passed per component, so the x, y and z parts of the axis can each use
        // different units.
        _constructionObject.setRotationAxis(xUnits, yUnits, zUnits, rotationAxis);
    }

    @Override
    public void setPosition(Units xUnits, Units yUnits, Units zUnits, DoubleVector positionVec) {
        _constructionObject.setPosition(xUnits, yUnits, zUnits, positionVec);
    }

    @Override
    public CadModelScalarQuantity getRotationAngle() {
        return _constructionObject.getRotationAngle();
    }

    @Override
    public CadModelCoordinate getRotationAxis() {
        return _constructionObject.getRotationAxis();
    }

    @Override
    public CadModelCoordinate getPosition() {
        return _constructionObject.getPosition();
    }

    @Override
    public CoordinateSystem getCoordinateSystem() {
        return _constructionObject.getCoordinateSystem();
    }
}
