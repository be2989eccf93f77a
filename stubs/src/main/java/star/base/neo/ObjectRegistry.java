// Stand-in for the host: the client's table of server objects, by key.
package star.base.neo;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectRegistry
{
  private final Map<Integer, ClientServerObject> _objects = new LinkedHashMap<Integer, ClientServerObject>();
  private final StandInServer _server = new StandInServer();
  private final NeoJournal _journal = new NeoJournal();
  private int _nextId = 1;

  /**
   * Makes an object as the host does when its server names a type: through the class's
   * (ClientServerObjectKey) constructor, then names it and hangs it under its parent.
   */
  public <T extends ClientServerObject> T create(Class<T> type, String name, ClientServerObject parent)
  {
    ClientServerObjectKey key = new ClientServerObjectKey(this, _nextId++);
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
    object.setPresentationNameSilently(name);
    if (parent != null)
    {
      parent.addChild(name, object);
    }
    return object;
  }

  public ClientServerObject getObject(int id)
  {
    return _objects.get(id);
  }

  public ClientServerObject getObject(ClientServerObjectKey key)
  {
    return key == null ? null : key.getObject();
  }

  public void remove(ClientServerObject object)
  {
    _objects.remove(object.getObjectKey().getId());
    if (object.getParent() != null)
    {
      object.getParent().removeChild(object);
    }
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
