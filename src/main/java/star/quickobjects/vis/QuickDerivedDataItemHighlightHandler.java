package star.quickobjects.vis;

import java.util.Collection;

import org.openide.nodes.Node;

import star.coremodule.StarBeanNode;
import star.quickobjects.QuickDerivedDataItem;
import star.vis.HighlightHandler;
import star.vis.NodeHighlightItemHandler;
import star.vis.NodeHighlightUtils;
import star.vis.Scene;

/**
 * Handles highlights for nodes that correspond to QuickDerivedDataItems.
 * <p>
 * For each selected node that represents a QuickDerivedDataItem, the part of that
 * item is added to the collection of objects to highlight.
 */
public class QuickDerivedDataItemHighlightHandler extends HighlightHandler implements NodeHighlightItemHandler {

  public QuickDerivedDataItemHighlightHandler(Scene s) {
    super(s);
  }

  public void finish() {
    clearHighlights();
  }

  /**
   * This handler keeps no state, so there is nothing to clear. finish relies on this.
   */
  public void clearHighlights() {
  }

  public boolean handleHighlight(Node[] selectedNodes) {
    // Always reports the selection as handled, whatever nodes are given.
    return true;
  }

  public void createHighlightItems(Node[] selectedNodes, Collection<ObjectDisplayerTuple> objectsAndDisplayers, boolean overrideHighlightSetting ) {

    // For each derived data item node, add its part.
    for (Node node:selectedNodes) {

      // Check the node represents a derived data item.
      if (!(node instanceof StarBeanNode && ((StarBeanNode)node).getObject() instanceof QuickDerivedDataItem))
        continue;
      QuickDerivedDataItem ddi =  (QuickDerivedDataItem) ((StarBeanNode)node).getObject(); 
         
      // The item's part is highlighted, not the item itself. The displayer flag comes from the
      // node.
      objectsAndDisplayers.add(new ObjectDisplayerTuple(ddi.getPart(), NodeHighlightUtils.hasDisplayerForNode(node)));

      }

 
  }


}
