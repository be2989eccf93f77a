// Stand-in for the host: the explorer node of a composite CAD feature.
package star.cadmodeler.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import star.base.neo.ui.ClientServerObjectNode;
import star.cadmodeler.CompositeFeature;
import star.cadmodeler.CompositeFeatureManager;

public class CompositeFeatureNode extends ClientServerObjectNode
{
  private final CompositeFeature _compositeFeature;

  public CompositeFeatureNode(CompositeFeature compositeFeature) throws IntrospectionException
  {
    super(compositeFeature);
    _compositeFeature = compositeFeature;
  }

  public CompositeFeature getCompositeFeature()
  {
    return _compositeFeature;
  }

  /** The actions of the node's context menu: those that createActions gives. */
  @Override
  public Action[] getActions(boolean context)
  {
    return getActions();
  }

  /** Whether the feature stands in the model's feature tree itself, not inside another composite feature. */
  public boolean isTopLevelFeature()
  {
    return !(_compositeFeature.getParent() instanceof CompositeFeatureManager);
  }
}
