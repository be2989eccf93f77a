// Stand-in for the host: the node action that rolls a CAD model forward to a feature.
package star.cadmodeler.ui;

import org.openide.nodes.Node;

import star.base.neo.NeoProperty;
import star.cadmodeler.CompositeFeature;

/** Asks the server to roll the model forward to the feature. */
public class RollForwardAction extends CompositeFeatureNodeAction
{
  @Override
  protected void performAction(Node[] nodes)
  {
    CompositeFeature feature = ((CompositeFeatureNode) nodes[0]).getCompositeFeature();
    NeoProperty args = new NeoProperty();
    args.put("Feature", feature);
    feature.getModel().execute("RollForward", args);
  }

  @Override
  public String getName()
  {
    return "Roll Forward";
  }
}
