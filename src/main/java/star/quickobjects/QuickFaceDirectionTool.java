/*
 * Holds the client-side settings for a face-direction arrow: a reference vis object, a radial
 * distance, an arrow length and a reverse flag. Each setter stores its value and then notifies
 * observers of the shared NeoSubject, passing this tool, so observing drawing code can redraw.
 * updateVis sends the same notice without changing anything.
 */
package star.quickobjects;

import star.base.neo.NeoSubject;
import star.quickobjects.vis.QuickVisObject;

public class QuickFaceDirectionTool
{
  private final NeoSubject _changedObservable = new NeoSubject();
  private QuickVisObject _refVisObject = null;
  private double _radialDistance = 0.0;
  private double _arrowLength = 0.0;
  private boolean _reverseDirection = false;

  public QuickFaceDirectionTool()
  {
  }

  public void setRadialDistance(double distance)
  {
    _radialDistance = distance;
    getChangedObservable().notifyObservers(this);
  }

  public double getRadialDistance()
  {
    return _radialDistance;
  }

  public void setArrowLength(double value)
  {
    _arrowLength = value;
    getChangedObservable().notifyObservers(this);
  }

  /**
   * Returns the value set by setArrowLength, despite the different name.
   */
  public double getArrowDistance()
  {
    return _arrowLength;
  }

  public void setToReverseDirection(boolean flag)
  {
    _reverseDirection = flag;
    getChangedObservable().notifyObservers(this);
  }

  public boolean isReverseDirection()
  {
    return _reverseDirection;
  }

  public void updateVis()
  {
    getChangedObservable().notifyObservers(this);
  }

  public QuickVisObject getSelectedReferenceVisObject()
  {
    return _refVisObject;
  }

  public void setSelectedReferenceVisObject(QuickVisObject refVisObject)
  {
    // Observers are notified only when an object that is not identical to the current one is
    // selected. Setting the same reference again, including null twice, sends nothing, whereas the
    // other setters always notify.
    if (_refVisObject != refVisObject)
    {
      _refVisObject = refVisObject;
      getChangedObservable().notifyObservers(this);
    }
  }

  public NeoSubject getChangedObservable()
  {
    return _changedObservable;
  }
}
