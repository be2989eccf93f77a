// Stand-in for the host: the edges of a body.
package star.cadmodeler;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class EdgeManager extends ClientServerObjectManager<Edge>
{
  public EdgeManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Collection<Edge> getEdges()
  {
    return getObjects();
  }
}
