// Stand-in for the host: the interactor of a drawable scene, which holds its 3D widgets.
package star.vis.scenegraph;

import java.util.LinkedList;

/** The widgets in the order they are offered events: the first one first. */
public class DrawableInteractor
{
  private final LinkedList<Object> _widgets = new LinkedList<Object>();

  public void addFirst(Object widget)
  {
    _widgets.remove(widget);
    _widgets.addFirst(widget);
  }

  public void removeWidget(Object widget)
  {
    _widgets.remove(widget);
  }
}
