/*
 * Lets the user pick a vis object whose quick part is one of a given collection of parts. A left
 * click records the Ctrl state and finds the object under the cursor. The object is accepted only
 * when its geometry object is, by reference, one of those parts. The accepted object is stored,
 * observers are notified and true is returned.
 */
package star.quickobjects.vis;

import java.awt.event.MouseEvent;
import java.util.Collection;

import star.quickobjects.QuickPart;

public class SelectOpenFacesEdgesState extends QuickManagerState {
    private Collection<QuickPart> _selectedQuickParts = null;
    private QuickVisObject _currentSelectedVisObj = null;
    private boolean _isCtrlPressed = false;

    public SelectOpenFacesEdgesState(QuickManagerInteractor interactor, Collection<QuickPart> selectedQuickParts) {
        super(interactor);
        _selectedQuickParts = selectedQuickParts;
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
        // Ctrl is recorded for any left click, even one that then hits nothing or a part outside
        // the collection.
        _isCtrlPressed = (e.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK;

        QuickVisObject qvo = getDrawableHandler().findVisObject(e.getX(), e.getY());
        if (qvo == null) {
            return false;
        }

        // The geometry object is used directly as a QuickPart, and a null one ends the click
        // unhandled.
        QuickPart cfQuickPart = (QuickPart) qvo.getQuickGeometryObject();

        if (cfQuickPart == null) {
            return false;
        }

        boolean foundQuickPart = false;
        // A linear scan with reference equality, so an empty collection rejects every click.
        for (QuickPart qp : _selectedQuickParts) {
            if (qp == cfQuickPart) {
                foundQuickPart = true;
                break;
            }
        }
        if (foundQuickPart == false) {
            return false;
        }

        // Rejected clicks leave the earlier selection in place; only an accepted one replaces it.
        _currentSelectedVisObj = qvo;
        _selectionChangedObservable.notifyObservers();
        return true;
    }

}
