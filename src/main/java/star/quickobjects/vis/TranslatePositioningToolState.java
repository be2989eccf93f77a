/*
 * Collects an ordered pair of vis objects for a translation while translation picking is switched
 * on with setTranslation, highlighting the first in blue and the second in green. Clicks and the
 * inherited toggle hook both feed setTranslatingVisObject. It either starts a new pair or fills or
 * replaces the second slot, and notifies _selectionChangedObservable on every non-null pick.
 * getFirstSelected and getSecondSelected expose the pair.
 */
package star.quickobjects.vis;

import java.awt.event.MouseEvent;

import star.common.RGBColors;

public class TranslatePositioningToolState extends QuickPositioningToolState
{
   public TranslatePositioningToolState(QuickManagerInteractor interactor)
   {
      super(interactor);
   }

   public QuickVisObject getFirstSelected()
   {
      return _firstVisObject;
   }

   public QuickVisObject getSecondSelected()
   {
      return _secondVisObject;
   }

   public void setTranslation(boolean setTranslation)
   {
      _setTranslation = setTranslation;
   }

   public boolean mouseClicked(MouseEvent e)
   {
      // do not do any selcting on mouse wheel
      if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK)
         return false;

      boolean rightClick = (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK;

      // Only non-right clicks pick, and only while translation picking is on; every other click is
      // ignored.
      if (_setTranslation && ! rightClick)
      {
         QuickVisObject visObject = getDrawableHandler().findVisObject(e.getX(),
            e.getY());

         // don't select circular edges so that we can easily use the edge end
         // nodes
         if (visObject instanceof QuickGeometryObjectCadEdge)
         {
            QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge)visObject;
            if (ce.isCircularCurve())
               return false;
         }

         // Returns false even after a successful pick, because setTranslatingVisObject always
         // does.
         return setTranslatingVisObject(visObject);
      }

      return false;
   }

   protected void toggleQuickVisObject(QuickVisObject obj)
   {
      if (_setTranslation)
         setTranslatingVisObject(obj);
   }

   private boolean setTranslatingVisObject(QuickVisObject visObject)
   {
      // A miss leaves the pair unchanged and sends no notification.
      if (visObject == null)
         return false;

      // Worked sequence: a click on A makes A first (blue), and a click on B makes B second
      // (green). A click on C then clears both and starts again with C first and no second.
      if ( (_firstVisObject != null && _secondVisObject != null)
         || (_firstVisObject == null && _secondVisObject == null))
      {
         if (_firstVisObject != null)
         {
            getDrawableHandler().removeVisObjectHighlighting(_firstVisObject);
            getDrawableHandler().removeVisObjectHighlighting(_secondVisObject);
            _secondVisObject = null;
         }
         _firstVisObject = visObject;
         getDrawableHandler().addVisObjectHighlighting(_firstVisObject, RGBColors.blue);
         if (_secondVisObject != null)
            getDrawableHandler().addVisObjectHighlighting(_secondVisObject, RGBColors.green);
      }
      else
      {
         // With only the first set, each later pick replaces the second; the first is highlighted
         // blue again after the green highlight is applied.
         if (_secondVisObject != null)
         {
            getDrawableHandler().removeVisObjectHighlighting(_secondVisObject);
         }
         _secondVisObject = visObject;
         getDrawableHandler().addVisObjectHighlighting(_secondVisObject, RGBColors.green);
         if (_firstVisObject != null)
            getDrawableHandler().addVisObjectHighlighting(_firstVisObject, RGBColors.blue);
      }

      _selectionChangedObservable.notifyObservers();

      return false;
   }

   private boolean _setTranslation = false;
   private QuickVisObject _firstVisObject = null;
   private QuickVisObject _secondVisObject = null;
}
