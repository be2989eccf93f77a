// Stand-in for the host: the faces of a body.
package star.cadmodeler;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class FaceManager extends ClientServerObjectManager<Face>
{
  public FaceManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Collection<Face> getFaces()
  {
    return getObjects();
  }
}
