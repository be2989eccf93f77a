// Stand-in for the host: a server object that holds child objects of one kind.
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;

public class ClientServerObjectManager<T> extends ClientServerObject
{
  public ClientServerObjectManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The class of the objects this manager holds. */
  public Class<? extends ClientServerObject> getManagedType()
  {
    return ClientServerObject.class;
  }

  @SuppressWarnings("unchecked")
  public Collection<T> getObjects()
  {
    Collection<T> objects = new ArrayList<T>();
    for (Object o : namedChildren())
    {
      objects.add((T) o);
    }
    return objects;
  }

  @SuppressWarnings("unchecked")
  public T getObject(String name)
  {
    return (T) getClientServerObject(name);
  }

  /** The first object of this manager whose class has that name, or null. */
  public ClientServerObject hasObjectOfClass(String className)
  {
    for (ClientServerObject o : namedChildren())
    {
      if (o.getClass().getName().equals(className))
      {
        return o;
      }
    }
    return null;
  }

  public boolean has(String name)
  {
    return getClientServerObject(name) != null;
  }

  /** The server deletes the object; it leaves this manager and the registry. */
  public void remove(T object)
  {
    NeoProperty args = new NeoProperty();
    args.put("Object", object);
    execute("Remove", args);
    getObjectRegistry().remove((ClientServerObject) object);
  }

  /** A name for a copy of the object that no object of this manager has yet. */
  public String formatDisplayNameForCopy(T object)
  {
    String name = "Copy of " + ((ClientServerObject) object).getPresentationName();
    String candidate = name;
    for (int n = 2; has(candidate); n++)
    {
      candidate = name + " " + n;
    }
    return candidate;
  }
}
