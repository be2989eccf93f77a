// Stand-in for the host: the client-side scene graph of a scene.
package star.vis.scenegraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import star.common.Vector3;
import star.vis.Bounds3D;
import star.vis.Scene;

/**
 * Holds the client-side shapes by renderer name, the widget interactor and the select tool. The
 * visible bounds are those of the shapes in its renderers.
 */
public class DrawableScene
{
  private final Scene _scene;
  private final Map<String, List<ClientSideSimpleShape>> _renderers = new LinkedHashMap<String, List<ClientSideSimpleShape>>();
  private final DrawableInteractor _interactor = new DrawableInteractor();
  private SelectTool _selectTool;

  public DrawableScene(Scene scene)
  {
    _scene = scene;
  }

  public DrawableInteractor getInteractor()
  {
    return _interactor;
  }

  public SelectTool getSelectTool()
  {
    if (_selectTool == null)
    {
      _selectTool = new SelectTool(_scene);
    }
    return _selectTool;
  }

  public Bounds3D computeVisibleBounds()
  {
    Collection<double[]> points = new ArrayList<double[]>();
    for (List<ClientSideSimpleShape> shapes : _renderers.values())
    {
      for (ClientSideSimpleShape s : shapes)
      {
        points.addAll(s.getPoints());
      }
    }
    return new Bounds3D(points);
  }

  /**
   * Normalized screen coordinates (0 to 1, y up from the bottom) to window pixels (y down from the
   * top); z is kept.
   */
  public Vector3 projectNormalizedScreenCoordsToScreenPixel(Vector3 point)
  {
    int w = _scene.getRenderWindow().getWidth();
    int h = _scene.getRenderWindow().getHeight();
    return new Vector3(point.x * w, (1.0 - point.y) * h, point.z);
  }

  void addToRenderer(String renderer, ClientSideSimpleShape shape)
  {
    List<ClientSideSimpleShape> shapes = _renderers.get(renderer);
    if (shapes == null)
    {
      shapes = new ArrayList<ClientSideSimpleShape>();
      _renderers.put(renderer, shapes);
    }
    if (!shapes.contains(shape))
    {
      shapes.add(shape);
    }
  }

  void removeFromRenderers(ClientSideSimpleShape shape)
  {
    for (List<ClientSideSimpleShape> shapes : _renderers.values())
    {
      shapes.remove(shape);
    }
  }
}
