// Stand-in for the host: the explorer's tree view.
package star.coremodule;

import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;

public class StarBeanTreeView extends BeanTreeView
{
  /**
   * Nodes may be dragged: a dragged node (the stand-in's nodes are copied, never cut) hands its
   * drag() transferable to the node it is dropped on, whose drop type pastes it.
   */
  public StarBeanTreeView()
  {
    setDragSource(true);
  }

  /** Collapses the node; when recursive, its descendants first. */
  public void collapseNode(Node node, boolean recursive)
  {
    if (recursive)
    {
      for (Node child : node.getChildren().getNodes())
      {
        collapseNode(child, true);
      }
    }
    collapseNode(node);
  }
}
