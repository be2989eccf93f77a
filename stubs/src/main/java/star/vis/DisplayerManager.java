// Stand-in for the host: the displayers of a scene.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedClientServerObjectManager;

public class DisplayerManager extends NamedClientServerObjectManager<Displayer>
{
  public DisplayerManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
