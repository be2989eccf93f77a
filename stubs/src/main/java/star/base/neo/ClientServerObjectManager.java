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

  /** The named children of the managed type. */
  @SuppressWarnings("unchecked")
  public Collection<T> getObjects()
  {
    Collection<T> objects = new ArrayList<T>();
    for (Object o : namedChildren())
    {
      if (getManagedType().isInstance(o))
      {
        objects.add((T) o);
      }
    }
    return objects;
  }

  /** The objects of a group whose objects live elsewhere: property Objects names them. */
  @SuppressWarnings("unchecked")
  protected Collection<T> referencedObjects()
  {
    Collection<T> objects = (Collection<T>) getProperty("Objects");
    return objects == null ? new ArrayList<T>() : new ArrayList<T>(objects);
  }

  /** A manager's children in the tree are its objects. */
  @Override
  public Collection<Object> getChildren()
  {
    return new ArrayList<Object>(getObjects());
  }

  @Override
  public boolean isEmpty()
  {
    return getObjects().isEmpty();
  }

  /** The object of that presentation name, else the child that the server keeps by that name. */
  @SuppressWarnings("unchecked")
  public T getObject(String name)
  {
    for (T o : getObjects())
    {
      if (((ClientServerObject) o).getPresentationName().equals(name))
      {
        return o;
      }
    }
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
    return getObject(name) != null;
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
