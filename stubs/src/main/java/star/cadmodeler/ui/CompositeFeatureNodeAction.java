// Stand-in for the host: the common part of the node actions on one composite feature node.
package star.cadmodeler.ui;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Enabled on one composite feature node; runs on the caller's thread. */
abstract class CompositeFeatureNodeAction extends NodeAction
{
  @Override
  protected boolean enable(Node[] nodes)
  {
    return nodes != null && nodes.length == 1 && nodes[0] instanceof CompositeFeatureNode;
  }

  @Override
  protected boolean asynchronous()
  {
    return false;
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }
}
