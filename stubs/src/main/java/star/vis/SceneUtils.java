// Stand-in for the host: helpers for finding scenes.
package star.vis;

public class SceneUtils
{
  /** The scene the user works in: the selected one. */
  public static Scene getCurrentScene()
  {
    return VisRegistry.getDefault().getSelectedScene();
  }
}
