/*
 * Tracks picks for a rotation tool in three modes: an axis direction object, an axis position
 * object, or a pair of objects for an angle. Each mode setter clears all highlights and picks when
 * its flag actually changes. Clicks and toggles both go through setRotatingVisObject. It checks
 * the flags in direction, position, angle order, stores the pick, recolors highlights and notifies
 * selection observers. Callers then read the picks through the getters.
 */
package star.quickobjects.vis;

import java.awt.event.MouseEvent;

import star.common.RGBColors;

public class RotatePositioningToolState extends QuickPositioningToolState {
    /**
     * The flags are independent, so when more than one is true, setRotatingVisObject obeys the
     * first in direction, position, angle order.
     */
    private boolean _selectAxisDirection = false;
    private boolean _selectAxisPosition = false;
    private boolean _setAngle = false;

    private QuickVisObject _axisDirectionObject = null;
    private QuickVisObject _axisPositionObject = null;
    private QuickVisObject _angleFirstObject = null;
    private QuickVisObject _angleSecondObject = null;

    public RotatePositioningToolState(QuickManagerInteractor interactor) {
        super(interactor);
    }


    public void selectAxisDirection(boolean selectAxisDirection) {
        // Passing the current value is a no-op, so picks and highlights survive.
        if (selectAxisDirection != _selectAxisDirection) {
            _selectAxisDirection = selectAxisDirection;
            getDrawableHandler().clearHighlights();
            clearObjects();
        }
    }


    public void selectAxisPosition(boolean selectAxisPosition) {
        if (selectAxisPosition != _selectAxisPosition) {
            _selectAxisPosition = selectAxisPosition;
            getDrawableHandler().clearHighlights();
            clearObjects();
        }

    }

    public void setAngle(boolean setAngle) {
        if (setAngle != _setAngle) {
            _setAngle = setAngle;
            getDrawableHandler().clearHighlights();
            clearObjects();
        }

    }

    private void clearObjects() {
        _axisDirectionObject = null;
        _axisPositionObject = null;
        _angleFirstObject = null;
        _angleSecondObject = null;
    }

    public QuickVisObject getFirstSelected() {
        return _angleFirstObject;
    }

    public QuickVisObject getSecondSelected() {
        return _angleSecondObject;
    }

    public QuickVisObject getDirectionObject() {
        return _axisDirectionObject;
    }

    public QuickVisObject getPositionObject() {
        return _axisPositionObject;
    }


    @Override
    public boolean mouseClicked(MouseEvent e) {
        // Middle and right button clicks are ignored and change no pick.
        if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK)
            return false;
        if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
            return false;


        QuickVisObject visObject = getDrawableHandler().findVisObject(e.getX(), e.getY());
        if (visObject instanceof QuickGeometryObjectCadEdge) {
            QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) visObject;
            // A click on a circular CAD edge is ignored and leaves every pick as it was.
            if (ce.isCircularCurve()) {
                return false;
            }
        }
        // setRotatingVisObject returns false in every case, so this does too.
        return setRotatingVisObject(visObject);

    }


    @Override
    protected void toggleQuickVisObject(QuickVisObject obj) {
        setRotatingVisObject(obj);
    }

    private boolean setRotatingVisObject(QuickVisObject visObject) {
        // A miss leaves picks and highlights unchanged and sends no notification.
        if (visObject == null) {
            return false;
        }

        // Direction and position each hold a single pick: highlights are cleared and the new
        // object replaces the old, shown red for direction and cyan for position.
        if (_selectAxisDirection) {
            getDrawableHandler().clearHighlights();
            _axisDirectionObject = visObject;
            getDrawableHandler().addVisObjectHighlighting(_axisDirectionObject, RGBColors.red);
        } else if (_selectAxisPosition) {
            getDrawableHandler().clearHighlights();
            _axisPositionObject = visObject;
            getDrawableHandler().addVisObjectHighlighting(_axisPositionObject, RGBColors.cyan);
        } else if (_setAngle) {
            // Angle picks alternate: when both or neither slot is filled, the click starts a new
            // pair in the first slot (blue); with only the first filled, it fills the second
            // (green). Example: clicks A, B, C give first=A, then first=A second=B, then first=C
            // second=null.
            if ((_angleFirstObject != null && _angleSecondObject != null) ||
                    _angleFirstObject == null && _angleSecondObject == null) {
                getDrawableHandler().clearHighlights();
                _angleSecondObject = null;
                _angleFirstObject = visObject;
                getDrawableHandler().addVisObjectHighlighting(_angleFirstObject, RGBColors.blue);
                if (_angleSecondObject != null) {
                    getDrawableHandler().addVisObjectHighlighting(_angleSecondObject, RGBColors.green);
                }
            } else {
                // The old second highlight is dropped and the first is re-added in blue, so both
                // picks of the pair stay shown.
                if (_angleSecondObject != null) {
                    getDrawableHandler().removeVisObjectHighlighting(_angleSecondObject);
                }
                _angleSecondObject = visObject;
                getDrawableHandler().addVisObjectHighlighting(_angleSecondObject, RGBColors.green);
                if (_angleFirstObject != null) {
                    getDrawableHandler().addVisObjectHighlighting(_angleFirstObject, RGBColors.blue);
                }
            }
        }
        // Observers hear of every non-null pick, even when no mode flag is set and nothing was
        // stored.
        _selectionChangedObservable.notifyObservers();
        return false;
    }

}
