// Stand-in for the host: a handler of the clicks in a scene, beside its interactor.
package star.vis;

import java.awt.event.MouseEvent;

import star.vis.scenegraph.DrawableScene;

public class AuxiliarySelectHandler
{
  public AuxiliarySelectHandler()
  {
  }

  /** Told of each click in the scene's window; true when it handled it. This one handles none. */
  public boolean handleClick(MouseEvent e, DrawableScene ds)
  {
    return false;
  }
}
