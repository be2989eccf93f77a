// Stand-in for the host: a group that refers to part surfaces.
package star.common;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

/** Its objects live elsewhere; the group holds them in property Objects (a collection). */
public class PartSurfaceGroup extends ClientServerObjectManager<PartSurface>
{
  public PartSurfaceGroup(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Collection<PartSurface> getObjects()
  {
    return referencedObjects();
  }
}
