// Stand-in for the host: the node action that rolls a CAD model back to a feature.
package star.cadmodeler.ui;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

import star.base.neo.NeoProperty;
import star.cadmodeler.CompositeFeature;

/** On one composite feature node: asks the server to roll the model back to the feature. */
public class RollBackAction extends NodeAction
{
  @Override
  protected boolean enable(Node[] nodes)
  {
    return nodes != null && nodes.length == 1 && nodes[0] instanceof CompositeFeatureNode;
  }

  @Override
  protected void performAction(Node[] nodes)
  {
    CompositeFeature feature = ((CompositeFeatureNode) nodes[0]).getCompositeFeature();
    NeoProperty args = new NeoProperty();
    args.put("Feature", feature);
    feature.getModel().execute("RollBack", args);
  }

  @Override
  protected boolean asynchronous()
  {
    return false;
  }

  @Override
  public String getName()
  {
    return "Roll Back";
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }
}
