// Stand-in for the host: the node action that rolls a CAD model forward to its last feature.
package star.cadmodeler.ui;

import org.openide.nodes.Node;

import star.base.neo.NeoProperty;
import star.cadmodeler.CadModel;

/** Asks the server to roll the feature's model forward to the end. */
public class RollForwardToEndAction extends CompositeFeatureNodeAction
{
  @Override
  protected void performAction(Node[] nodes)
  {
    CadModel model = ((CompositeFeatureNode) nodes[0]).getCompositeFeature().getModel();
    model.execute("RollForwardToEnd", new NeoProperty());
  }

  @Override
  public String getName()
  {
    return "Roll Forward to End";
  }
}
