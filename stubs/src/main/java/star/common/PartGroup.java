// Stand-in for the host: a group that refers to parts.
package star.common;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NamedObject;

/** Its objects live elsewhere; the group holds them in property Objects (a collection). */
public class PartGroup extends ClientServerObjectManager<NamedObject>
{
  public PartGroup(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Collection<NamedObject> getObjects()
  {
    return referencedObjects();
  }
}
