// Stand-in for the host: highlights, in the scenes, the objects of the nodes selected in the tree.
package star.vis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;

/**
 * Each highlight handler (those added for the scenes and the registered item handlers that are
 * highlight handlers) is told of the selected nodes; each node highlight item handler lists the
 * objects to highlight for them, and those objects become the highlighted parts of the scene of
 * the handler (of every scene when the item handler is not a scene's highlight handler).
 */
public class HighlightManager
{
  private final List<NodeHighlightItemHandler> _itemHandlers = new ArrayList<NodeHighlightItemHandler>();
  private final List<HighlightHandler> _handlers = new ArrayList<HighlightHandler>();

  public void registerNodeHighlightItemHandler(NodeHighlightItemHandler handler)
  {
    _itemHandlers.add(handler);
  }

  void addHighlightHandler(HighlightHandler handler)
  {
    _handlers.add(handler);
  }

  public void highlightNodes(Node[] nodes)
  {
    List<HighlightHandler> handlers = new ArrayList<HighlightHandler>(_handlers);
    for (NodeHighlightItemHandler itemHandler : _itemHandlers)
    {
      if (itemHandler instanceof HighlightHandler && !handlers.contains(itemHandler))
      {
        handlers.add((HighlightHandler) itemHandler);
      }
    }
    for (HighlightHandler handler : handlers)
    {
      handler.handleHighlight(nodes);
    }
    for (NodeHighlightItemHandler itemHandler : new ArrayList<NodeHighlightItemHandler>(_itemHandlers))
    {
      Collection<NodeHighlightItemHandler.ObjectDisplayerTuple> tuples = new ArrayList<NodeHighlightItemHandler.ObjectDisplayerTuple>();
      itemHandler.createHighlightItems(nodes, tuples, false);
      if (itemHandler instanceof HighlightHandler && ((HighlightHandler) itemHandler).getScene() != null)
      {
        highlight(((HighlightHandler) itemHandler).getScene(), tuples);
      }
      else
      {
        for (Scene scene : VisRegistry.getDefault().getScenes())
        {
          highlight(scene, tuples);
        }
      }
    }
  }

  private void highlight(Scene scene, Collection<NodeHighlightItemHandler.ObjectDisplayerTuple> tuples)
  {
    for (NodeHighlightItemHandler.ObjectDisplayerTuple t : tuples)
    {
      if (t.getObject() != null && !scene.getHighlightedParts().contains(t.getObject()))
      {
        scene.getHighlightedParts().add(t.getObject());
      }
    }
    scene.updatePipeline();
  }

  public boolean isPartHighlightedInView(ClientServerObject part, Scene scene)
  {
    return scene.getHighlightedParts().contains(part);
  }
}
