// Stand-in for the host: a shape made on the client and drawn by the renderers of a scene.
package star.vis.scenegraph;

import java.util.ArrayList;
import java.util.Collection;

/** Kept in the named renderers of its drawable scene; nothing is drawn. */
public class ClientSideSimpleShape
{
  private final DrawableScene _scene;
  private boolean _finished;

  protected ClientSideSimpleShape(DrawableScene scene)
  {
    _scene = scene;
  }

  public void addToRenderer(String renderer)
  {
    if (!_finished)
    {
      _scene.addToRenderer(renderer, this);
    }
  }

  public void removeFromRenderers()
  {
    _scene.removeFromRenderers(this);
  }

  /** Frees the shape; it can no longer be added to a renderer. */
  public void finish()
  {
    removeFromRenderers();
    _finished = true;
  }

  /** The points of the shape, for the scene's bounds. */
  protected Collection<double[]> getPoints()
  {
    return new ArrayList<double[]>();
  }
}
