// Stand-in for the host: helpers for highlighting the objects of tree nodes.
package star.vis;

import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;

public class NodeHighlightUtils
{
  /** Whether the node's object is shown by a displayer of an open scene. */
  public static boolean hasDisplayerForNode(Node node)
  {
    ClientServerObject object = node.getLookup().lookup(ClientServerObject.class);
    if (object == null)
    {
      return false;
    }
    for (Scene scene : VisRegistry.getDefault().getScenes())
    {
      for (Displayer d : scene.getDisplayerManager().getObjects())
      {
        if (d.getInputParts().contains(object))
        {
          return true;
        }
      }
    }
    return false;
  }
}
