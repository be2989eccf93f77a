// Stand-in for the host: the explorer tree node of an open root object (a simulation or another model).
package star.common.ui;

import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

import star.base.neo.ClientServerObject;
import star.coremodule.ui.StarExplorerPanel;

/**
 * The root of the root object's tree; its children are added by whoever builds the tree. The
 * node knows which view of its window (a multiview description) is active, and the explorer view
 * that shows its tree.
 */
public class RootProcessNode extends AbstractNode
{
  private MultiViewDescription _activeDescription = null;
  private StarExplorerPanel _view = null;

  public RootProcessNode(ClientServerObject rootObject)
  {
    super(new Children.Array());
    setDisplayName(rootObject.getPresentationName());
  }

  /** The view now shown in the root object's window, or null before one is shown. */
  public MultiViewDescription getActiveMultiViewDescription()
  {
    return _activeDescription;
  }

  /** Called by the host's window each time another of its views is brought to front. */
  public void setActiveMultiViewDescription(MultiViewDescription description)
  {
    _activeDescription = description;
  }

  /** The explorer view of this node's tree, made on first use. */
  public StarExplorerPanel getRootObjectView()
  {
    if (_view == null)
    {
      _view = new StarExplorerPanel(this);
    }
    return _view;
  }
}
