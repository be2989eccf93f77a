// Stand-in for the host: a group that refers to geometry parts.
package star.common;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

/** Its objects live elsewhere; the group holds them in property Objects (a collection). */
public class GeometryPartGroup extends ClientServerObjectManager<GeometryPart>
{
  public GeometryPartGroup(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Collection<GeometryPart> getObjects()
  {
    return referencedObjects();
  }
}
