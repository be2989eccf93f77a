// Stand-in for the host: the explorer node of a 3D-CAD model.
package star.cadmodeler.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.cadmodeler.CadModel;
import star.vis.Scene;

public class CadModelNode extends ClientServerObjectNode
{
  private Scene _viewScene;

  public CadModelNode(CadModel model) throws IntrospectionException
  {
    super(model);
  }

  /** Tells the node that the model is now shown for editing in the scene. */
  public void notifyOpenView(Scene scene)
  {
    _viewScene = scene;
  }
}
