// Stand-in for the host: the tree node of a geometry part.
package star.common.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class GeometryPartNode extends AbstractNode
{
  public GeometryPartNode(Children children)
  {
    super(children);
  }

  /**
   * What a dragged part node hands on: the node's own transferable, marked as coming from a drag,
   * so that a paste can move the part rather than copy it.
   */
  public static class DraggingTransferable implements Transferable
  {
    private final Transferable _transferable;
    private final Node _draggedNode;

    /**
     * @param transferable what the dragged node gives
     * @param draggedNode the node dragged, if known; may be null
     */
    public DraggingTransferable(Transferable transferable, Node draggedNode)
    {
      _transferable = transferable;
      _draggedNode = draggedNode;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
      return _transferable.getTransferDataFlavors();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      return _transferable.isDataFlavorSupported(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
      return _transferable.getTransferData(flavor);
    }
  }
}
