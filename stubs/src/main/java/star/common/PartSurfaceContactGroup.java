// Stand-in for the host: a group that refers to part surface contacts.
package star.common;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

/** Its objects live elsewhere; the group holds them in property Objects (a collection). */
public class PartSurfaceContactGroup extends ClientServerObjectManager<PartSurfaceContact>
{
  public PartSurfaceContactGroup(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Collection<PartSurfaceContact> getObjects()
  {
    return referencedObjects();
  }
}
