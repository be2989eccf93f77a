package star.quickobjects.vis;

import java.util.Collection;

import org.openide.nodes.Node;

import star.coremodule.StarBeanNode;
import star.quickobjects.QuickSceneDrawableItem;
import star.vis.HighlightHandler;
import star.vis.NodeHighlightItemHandler;
import star.vis.NodeHighlightUtils;
import star.vis.Scene;

/** Node highlight handling routines for items drawn by the Quick system into a scene.
 * Highlighting itself does nothing; only highlight items are created for the parts
 * of the selected quick scene drawable items.
 */
public class QuickSceneDrawableItemHighlightHandler
  extends HighlightHandler
  implements NodeHighlightItemHandler
{
  public QuickSceneDrawableItemHighlightHandler(final Scene s)
  {
    super(s);
  }

  @Override
  public void finish()
  {
    clearHighlights();
  }

  /**
   * Nothing to clear, because this handler keeps no highlight state.
   */
  @Override
  public void clearHighlights()
  {
  }

  /**
   * Always reports the highlight as handled without doing anything; the work happens in
   * createHighlightItems.
   */
  @Override
  public boolean handleHighlight(final Node[] selectedNodes)
  {
    return true;
  }

  @Override
  public void createHighlightItems(final Node[] selectedNodes,
                                   final Collection<ObjectDisplayerTuple> objectsAndDisplayers,
                                   final boolean overrideHighlightSetting)
  {
    // Only StarBeanNodes wrapping a QuickSceneDrawableItem contribute, adding that item's part
    // together with whether the node has a displayer. All other nodes are skipped.
    for(final Node node : selectedNodes) {
      if(node instanceof StarBeanNode &&
         ((StarBeanNode)node).getObject() instanceof QuickSceneDrawableItem) {
        final QuickSceneDrawableItem qsdi = (QuickSceneDrawableItem)((StarBeanNode)node).getObject();
        objectsAndDisplayers.add(new ObjectDisplayerTuple(qsdi.getPart(), NodeHighlightUtils.hasDisplayerForNode(node)));
      }
    }
  }
}
