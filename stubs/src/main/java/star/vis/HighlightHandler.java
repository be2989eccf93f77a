// Stand-in for the host: highlights in one scene what is selected in the tree.
package star.vis;

import org.openide.nodes.Node;

public abstract class HighlightHandler
{
  private final Scene _scene;

  public HighlightHandler(Scene scene)
  {
    _scene = scene;
  }

  public Scene getScene()
  {
    return _scene;
  }

  /** Told of the nodes now selected; true when it handled them. */
  public abstract boolean handleHighlight(Node[] selectedNodes);

  public abstract void clearHighlights();

  /** Called when the handler is no longer used. */
  public abstract void finish();
}
