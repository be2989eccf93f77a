// Stand-in for the host: the default handler of right clicks in a scene.
package star.vis;

public class DefaultRightMouseClickHandler
{
  private final RenderWindowInteractor _interactor;
  private final Scene _scene;

  public DefaultRightMouseClickHandler(RenderWindowInteractor interactor, Scene scene)
  {
    _interactor = interactor;
    _scene = scene;
  }
}
