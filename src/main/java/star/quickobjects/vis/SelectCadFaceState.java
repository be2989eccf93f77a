/*
 * Lets the user pick a CAD face that belongs to one given construction object. A left click
 * records whether Ctrl was held and finds the vis object under the cursor. The object is accepted
 * only if it is a CAD face whose geometry object is that same construction object by reference. An
 * accepted pick is stored, observers are notified and true is returned.
 */
package star.quickobjects.vis;

import java.awt.event.MouseEvent;

import star.quickobjects.ConstructionObject;
import star.quickobjects.QuickGeometryObject;

public class SelectCadFaceState extends QuickManagerState {
    private ConstructionObject _selectedCOPart = null;
    private QuickVisObject _currentSelectedVisObj = null;
    private boolean _isCtrlPressed = false;

    public SelectCadFaceState(QuickManagerInteractor interactor, ConstructionObject selectedCOPart) {
        super(interactor);
        _selectedCOPart = selectedCOPart;
    }

    @Override
    public boolean hasCadVertexSelected() {
        return false;
    }

    public QuickVisObject getSelectedVisObject() {
        return _currentSelectedVisObj;
    }

    public boolean isCtrlPressed() {
        return _isCtrlPressed;
    }

    @Override
    public boolean mouseClicked(MouseEvent e) {

        if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK)
            return false;
        if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
            return false;

        // Ctrl is recorded before the hit test, so it reflects the latest left click even when
        // that click selects nothing.
        _isCtrlPressed = (e.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK;

        QuickVisObject qvo = getDrawableHandler().findVisObject(e.getX(), e.getY());
        if (qvo == null || !(qvo instanceof QuickGeometryObjectCadFace)) {
            return false;
        }
        QuickGeometryObject qgo = qvo.getQuickGeometryObject();
        // Geometry that is not a construction object leaves this false, and the click is rejected.
        boolean foundCO = false;
        if (qgo instanceof ConstructionObject) {
            ConstructionObject cfCO = (ConstructionObject) qgo;
            if (cfCO == null) {
                return false;
            }
            // Matched by reference, not by equals.
            if (_selectedCOPart == cfCO) {
                foundCO = true;
            }
        }
        if (foundCO == false) {
            return false;
        }

        // Rejected clicks keep the previous selection; only an accepted one replaces it.
        _currentSelectedVisObj = qvo;
        _selectionChangedObservable.notifyObservers();
        return true;

    }

}
