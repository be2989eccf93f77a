// Stand-in for the host: the node action that rolls a CAD model back to a feature.
package star.cadmodeler.ui;

import org.openide.nodes.Node;

import star.base.neo.NeoProperty;
import star.cadmodeler.CompositeFeature;

/** Asks the server to roll the model back to the feature. */
public class RollBackAction extends CompositeFeatureNodeAction
{
  @Override
  protected void performAction(Node[] nodes)
  {
    CompositeFeature feature = ((CompositeFeatureNode) nodes[0]).getCompositeFeature();
    NeoProperty args = new NeoProperty();
    args.put("Feature", feature);
    feature.getModel().execute("RollBack", args);
  }

  @Override
  public String getName()
  {
    return "Roll Back";
  }
}
