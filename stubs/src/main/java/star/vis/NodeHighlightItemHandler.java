// Stand-in for the host: lists the objects to highlight for selected tree nodes.
package star.vis;

import java.util.Collection;

import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;

public interface NodeHighlightItemHandler
{
  /** Adds, for the selected nodes, the objects to highlight to objectsAndDisplayers. */
  void createHighlightItems(Node[] selectedNodes, Collection<ObjectDisplayerTuple> objectsAndDisplayers,
    boolean overrideHighlightSetting);

  /** An object to highlight and whether its node has a displayer in a scene. */
  class ObjectDisplayerTuple
  {
    private final ClientServerObject _object;
    private final boolean _hasDisplayer;

    public ObjectDisplayerTuple(ClientServerObject object, boolean hasDisplayer)
    {
      _object = object;
      _hasDisplayer = hasDisplayer;
    }

    ClientServerObject getObject()
    {
      return _object;
    }
  }
}
