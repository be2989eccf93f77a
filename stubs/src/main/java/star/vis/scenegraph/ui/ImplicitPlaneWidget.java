// Stand-in for the host: a 3D widget showing a plane that the user can move in a scene.
package star.vis.scenegraph.ui;

import star.base.neo.DoubleVector;
import star.vis.PlaneNotifier;
import star.vis.scenegraph.DrawableScene;

/** Holds the plane's origin and normal; each change is told to the receivers it is shown to. */
public class ImplicitPlaneWidget
{
  private final DrawableScene _scene;
  private final PlaneNotifier _notifier = new PlaneNotifier();
  private DoubleVector _origin = new DoubleVector(new double[] {0.0, 0.0, 0.0});
  private DoubleVector _normal = new DoubleVector(new double[] {0.0, 0.0, 1.0});
  private boolean _shown;

  public ImplicitPlaneWidget(DrawableScene scene)
  {
    _scene = scene;
  }

  /** Shows the widget and tells the receiver of later moves. */
  public void show(PlaneNotifier.PlaneNotifyReceiver receiver)
  {
    _shown = true;
    _notifier.addReceiver(receiver);
  }

  public void hide(PlaneNotifier.PlaneNotifyReceiver receiver)
  {
    _notifier.removeReceiver(receiver);
    _shown = false;
  }

  public void setOrigin(DoubleVector origin)
  {
    _origin = new DoubleVector(origin.toDoubleArray());
    changed();
  }

  public void setNormal(DoubleVector normal)
  {
    _normal = new DoubleVector(normal.toDoubleArray());
    changed();
  }

  public DoubleVector getOrigin()
  {
    return new DoubleVector(_origin.toDoubleArray());
  }

  public DoubleVector getNormal()
  {
    return new DoubleVector(_normal.toDoubleArray());
  }

  /** Frees the widget. */
  public void finish()
  {
    _shown = false;
    _scene.getInteractor().removeWidget(this);
  }

  private void changed()
  {
    _notifier.notifyReceivers(_origin.toDoubleArray(), _normal.toDoubleArray());
  }
}
