/*
 * Tracks one reference face picked in the scene while face selection is switched on. A left click,
 * or a toggle from the base state, looks up the object and replaces any existing highlight with a
 * slate grey one on it. It then stores the object as the reference face and notifies selection
 * observers; getReferenceFace returns the last face picked.
 */
package star.quickobjects.vis;

import java.awt.event.MouseEvent;

import star.common.RGBColors;

/**
 * Interactor state for picking the face that defines a reference axis.
 */
public class AlignWithReferenceAxisState extends QuickPositioningToolState {

    private boolean _selectReferenceAxisFace = false;
    private QuickVisObject _referenceFace = null; 

    public AlignWithReferenceAxisState(QuickManagerInteractor interactor) {
        super(interactor);
    }

    public void selectReferenceAxisFace(boolean selectFace) {
        _selectReferenceAxisFace = selectFace;
    }

    public QuickVisObject getReferenceFace() {
        return _referenceFace;
    }

    public boolean mouseClicked(MouseEvent e) {
        // Either mask being set rejects the click, so only clicks without the middle or right
        // button can pick a face.
        if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK
                || (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
            return false; // Middle and right button clicks are ignored
        }

        if (_selectReferenceAxisFace) {
            QuickVisObject manipVisObj = getDrawableHandler().findVisObject(e.getX(), e.getY());
            return selectReferenceAxisFace(manipVisObj);
        }
        return false;
    }
    
    @Override
    protected void toggleQuickVisObject(QuickVisObject obj){
       selectReferenceAxisFace(obj);
    }
    
    private boolean selectReferenceAxisFace(QuickVisObject obj) {
      if (obj == null)
          return false;  // Indicates unsuccessful selection.

      // Clearing first keeps at most one reference face highlighted at a time.
      getDrawableHandler().clearHighlights();
      _referenceFace = obj;
      getDrawableHandler().addVisObjectHighlighting(_referenceFace, RGBColors.slate_grey);
       _selectionChangedObservable.notifyObservers();
      return true;
    }
    
}
