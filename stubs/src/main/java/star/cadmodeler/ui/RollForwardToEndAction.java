// Stand-in for the host: the node action that rolls a CAD model forward to its last feature.
package star.cadmodeler.ui;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

import star.base.neo.NeoProperty;
import star.cadmodeler.CadModel;

/** On one composite feature node: asks the server to roll the feature's model forward to the end. */
public class RollForwardToEndAction extends NodeAction
{
  @Override
  protected boolean enable(Node[] nodes)
  {
    return nodes != null && nodes.length == 1 && nodes[0] instanceof CompositeFeatureNode;
  }

  @Override
  protected void performAction(Node[] nodes)
  {
    CadModel model = ((CompositeFeatureNode) nodes[0]).getCompositeFeature().getModel();
    model.execute("RollForwardToEnd", new NeoProperty());
  }

  @Override
  protected boolean asynchronous()
  {
    return false;
  }

  @Override
  public String getName()
  {
    return "Roll Forward to End";
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }
}
