// Stand-in for the host: an explorer panel, a tree view of nodes with their explorer manager.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;

import star.coremodule.StarBeanTreeView;

/**
 * The tree shows the root node's tree. Nodes to select must lie under it; a selection that
 * the tree's listeners veto is left as it was.
 */
public class StarExplorerPanel extends JPanel implements ExplorerManager.Provider
{
  private final ExplorerManager _manager = new ExplorerManager();
  private final StarBeanTreeView _treeView = new StarBeanTreeView();

  /** Explores the tree under the given root node. */
  public StarExplorerPanel(Node rootContext)
  {
    super(new BorderLayout());
    _manager.setRootContext(rootContext);
    add(_treeView, BorderLayout.CENTER);
  }

  @Override
  public ExplorerManager getExplorerManager()
  {
    return _manager;
  }

  /** The tree view that shows the nodes. */
  public StarBeanTreeView getTreeView()
  {
    return _treeView;
  }

  public Node[] getSelectedNodes()
  {
    return _manager.getSelectedNodes();
  }

  public void selectNode(Node node)
  {
    select(node == null ? new Node[0] : new Node[] { node });
  }

  public void selectAndExpandNode(Node node)
  {
    selectNode(node);
    if (node != null)
    {
      _treeView.expandNode(node);
    }
  }

  public void deselectAll()
  {
    select(new Node[0]);
  }

  private void select(Node[] nodes)
  {
    try
    {
      _manager.setSelectedNodes(nodes);
    }
    catch (PropertyVetoException e)
    {
      // vetoed: the selection stays as it was
    }
  }
}
