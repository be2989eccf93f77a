// Stand-in for the host: the simulation's manager of scenes and of their highlighting.
package star.vis;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedClientServerObjectManager;
import star.base.neo.NeoProperty;
import star.common.Simulation;

/**
 * Its scenes are its named children. It keeps the highlight manager and the highlight handler
 * classes added to it; each scene gets one handler of each class, made through its (Scene)
 * constructor when the handler is added or the scene is created.
 */
public class SceneManager extends NamedClientServerObjectManager<Scene>
{
  private final HighlightManager _highlightManager = new HighlightManager();
  private final List<Class<? extends HighlightHandler>> _handlerClasses = new ArrayList<Class<? extends HighlightHandler>>();

  public SceneManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Simulation getSimulation()
  {
    return (Simulation) getParent();
  }

  public HighlightManager getHighlightManager()
  {
    return _highlightManager;
  }

  public Scene getSceneByName(String name)
  {
    return getObject(name);
  }

  /** Asks the server for a new scene, which it makes under the name sent. */
  public Scene createScene(String name)
  {
    NeoProperty args = new NeoProperty();
    args.put("Name", name);
    execute("CreateScene", args);
    Scene scene = getObject(name);
    for (Class<? extends HighlightHandler> type : _handlerClasses)
    {
      addHandler(type, scene);
    }
    return scene;
  }

  public void addHighlightHandler(Class<? extends HighlightHandler> type)
  {
    if (_handlerClasses.contains(type))
    {
      return;
    }
    _handlerClasses.add(type);
    for (Scene scene : getObjects())
    {
      addHandler(type, scene);
    }
  }

  private void addHandler(Class<? extends HighlightHandler> type, Scene scene)
  {
    try
    {
      Constructor<? extends HighlightHandler> c = type.getConstructor(Scene.class);
      _highlightManager.addHighlightHandler(c.newInstance(scene));
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException("cannot make " + type.getName(), e);
    }
  }
}
