// Stand-in for the host: a manager (or group) of objects of one managed type.
package star.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoProperty;

/**
 * Its objects are those made in it (its children of the managed type) followed by those put in it
 * by {@link #setObjects} (objects that live elsewhere and are only referred to).
 */
public abstract class ManagerWithFilterModel<T> extends ClientServerObjectManager<T>
{
  private final List<T> _referred = new ArrayList<T>();

  public ManagerWithFilterModel(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The kind of object this manager holds. */
  public abstract Class<? extends ClientServerObject> getManagedType();

  /** The children of the managed type (not the other children, e.g. sub-managers), then the referred objects. */
  @Override
  public Collection<T> getObjects()
  {
    Collection<T> objects = new ArrayList<T>();
    Class<? extends ClientServerObject> type = getManagedType();
    for (T o : super.getObjects())
    {
      if (type.isInstance(o))
      {
        objects.add(o);
      }
    }
    objects.addAll(_referred);
    return objects;
  }

  /** The referred objects become these; the server is told (command "SetObjects" with Objects). */
  public void setObjects(Collection<T> objects)
  {
    NeoProperty args = new NeoProperty();
    args.put("Objects", new Vector<T>(objects));
    execute("SetObjects", args);
    _referred.clear();
    _referred.addAll(objects);
    firePropertyChange("Objects");
  }

  public void remove(T object)
  {
    List<T> one = new ArrayList<T>();
    one.add(object);
    removeObjects(one);
  }

  /**
   * The server is told (command "RemoveObjects" with Objects); each object is deleted if it was
   * made here, else no longer referred to.
   */
  public void removeObjects(Collection<T> objects)
  {
    List<T> gone = new ArrayList<T>(objects);
    NeoProperty args = new NeoProperty();
    args.put("Objects", new Vector<T>(gone));
    execute("RemoveObjects", args);
    for (T o : gone)
    {
      if (!_referred.remove(o) && o instanceof ClientServerObject)
      {
        getObjectRegistry().remove((ClientServerObject) o);
      }
    }
  }
}
