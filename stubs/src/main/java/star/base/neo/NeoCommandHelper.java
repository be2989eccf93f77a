// Stand-in for the host: helpers that put server objects into command arguments.
package star.base.neo;

import java.util.Collection;
import java.util.Vector;

public class NeoCommandHelper
{
  public static void addClientServerObjectsTo(NeoProperty args, String name, Collection<?> objects)
  {
    args.put(name, new Vector<Object>(objects));
  }

  public static void addClientServerObjectListTo(NeoProperty args, String name, Collection<?> objects)
  {
    args.put(name, new Vector<Object>(objects));
  }

  public static Vector<ClientServerObjectKey> getObjectsAsKeys(Collection<?> objects)
  {
    Vector<ClientServerObjectKey> keys = new Vector<ClientServerObjectKey>();
    for (Object o : objects)
    {
      keys.add(((CsoKeyProvider) o).getObjectKey());
    }
    return keys;
  }

  /** The objects' keys as text. */
  public static Vector<String> getObjectListAsKeys(Collection<?> objects)
  {
    Vector<String> keys = new Vector<String>();
    for (Object o : objects)
    {
      keys.add(((CsoKeyProvider) o).getObjectKeyAsString());
    }
    return keys;
  }
}
