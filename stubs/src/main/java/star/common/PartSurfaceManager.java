// Stand-in for the host: the part surfaces of a part (or the sub-surfaces of a surface).
package star.common;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class PartSurfaceManager extends ClientServerObjectManager<PartSurface>
{
  public PartSurfaceManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Collection<PartSurface> getPartSurfaces()
  {
    return getObjects();
  }
}
