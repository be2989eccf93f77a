// Stand-in for the host: helpers that put CAD objects into the arguments of a server command.
package star.cadmodeler;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoProperty;

public class CadObjectCommandHelper
{
  private CadObjectCommandHelper()
  {
  }

  /** Puts the entities (bodies, faces, edges) under the name, as a list in their order. */
  public static void addTopologicalEntitiesTo(NeoProperty args, String name, Collection<? extends ClientServerObject> entities)
  {
    args.put(name, new Vector<ClientServerObject>(entities));
  }
}
