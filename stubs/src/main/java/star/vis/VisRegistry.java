// Stand-in for the host: the client's registry of open scenes and of the selected one.
package star.vis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VisRegistry
{
  private static final VisRegistry DEFAULT = new VisRegistry();

  private final List<Scene> _scenes = new ArrayList<Scene>();
  private Scene _selected;

  public static VisRegistry getDefault()
  {
    return DEFAULT;
  }

  public Scene getSelectedScene()
  {
    return _selected;
  }

  /** Selects a scene, registering it when it is new. */
  void setSelectedScene(Scene scene)
  {
    if (scene != null && !_scenes.contains(scene))
    {
      _scenes.add(scene);
    }
    _selected = scene;
  }

  /** The scenes opened or activated so far. */
  Collection<Scene> getScenes()
  {
    return new ArrayList<Scene>(_scenes);
  }
}
