// Stand-in for the host: the client's table of server objects, by key.
package star.base.neo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Objects are made as the host makes them when its server names a type: through the class's
 * (ClientServerObjectKey) constructor, for a key that already holds the object's server state
 * (name, parent, properties, children).
 */
public class ObjectRegistry
{
  private final Map<Integer, ClientServerObject> _objects = new LinkedHashMap<Integer, ClientServerObject>();
  private final StandInServer _server = new StandInServer();
  private final NeoJournal _journal = new NeoJournal();
  private int _nextId = 1;

  /** A key for an object that the server holds under the parent's key by that name. */
  public ClientServerObjectKey newKey(String name, ClientServerObjectKey parent)
  {
    ClientServerObjectKey key = new ClientServerObjectKey(this, _nextId++);
    key.attach(parent, name);
    return key;
  }

  /** Makes the proxy of the key's object, of the given class, and tells its parent. */
  public <T extends ClientServerObject> T make(Class<T> type, ClientServerObjectKey key)
  {
    T object;
    try
    {
      object = type.getConstructor(ClientServerObjectKey.class).newInstance(key);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException("cannot make " + type.getName(), e);
    }
    key.setObject(object);
    _objects.put(key.getId(), object);
    if (object.getParent() != null)
    {
      object.getParent().childrenChanged(object);
    }
    return object;
  }

  /** Makes an object under the parent's key by that name. */
  public <T extends ClientServerObject> T create(Class<T> type, String name, ClientServerObjectKey parent)
  {
    return make(type, newKey(name, parent));
  }

  /** Makes an object under the parent by that name. */
  public <T extends ClientServerObject> T create(Class<T> type, String name, ClientServerObject parent)
  {
    return create(type, name, parent == null ? null : parent.getObjectKey());
  }

  public ClientServerObject getObject(int id)
  {
    return _objects.get(id);
  }

  public ClientServerObject getObject(ClientServerObjectKey key)
  {
    return key == null ? null : key.getObject();
  }

  /** The object leaves its parent and the registry. */
  public void remove(ClientServerObject object)
  {
    ClientServerObject parent = object.getParent();
    _objects.remove(object.getObjectKey().getId());
    object.getObjectKey().detach();
    if (parent != null)
    {
      parent.childrenChanged(object);
    }
  }

  /** The object moves under the new parent by that name, as the server moves it; both parents are told. */
  public void move(ClientServerObject object, ClientServerObject parent, String name)
  {
    ClientServerObject old = object.getParent();
    object.getObjectKey().attach(parent.getObjectKey(), name);
    object.getObjectKey().rename(name);
    old.childrenChanged(object);
    parent.childrenChanged(object);
  }

  public StandInServer getServer()
  {
    return _server;
  }

  public NeoJournal getJournal()
  {
    return _journal;
  }
}
