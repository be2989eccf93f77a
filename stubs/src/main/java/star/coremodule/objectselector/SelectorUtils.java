// Stand-in for the host: turns a selector's selection into the client objects it names.
package star.coremodule.objectselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.CsoKeyProvider;
import star.common.GeometryObjectGroup;

public class SelectorUtils
{
  /** The object of the root's registry that the key names, or null. */
  public static ClientServerObject createObject(ClientServerObject root, CsoKeyProvider selected)
  {
    if (selected == null)
    {
      return null;
    }
    ClientServerObjectKey key = selected.getObjectKey();
    if (key == null)
    {
      return null;
    }
    return root == null ? key.getObject() : root.getObjectRegistry().getObject(key.getId());
  }

  /** The objects that the selection names, in its order; entries that name none are left out. */
  @SuppressWarnings("unchecked")
  public static <T> List<T> createObjects(ClientServerObject root, Collection<?> selected)
  {
    List<T> objects = new ArrayList<T>();
    if (selected != null)
    {
      for (Object s : selected)
      {
        ClientServerObject o = s instanceof CsoKeyProvider ? createObject(root, (CsoKeyProvider) s) : null;
        if (o != null)
        {
          objects.add((T) o);
        }
      }
    }
    return objects;
  }

  /** Whether the object is a group: it refers to objects that live elsewhere. */
  static boolean isGroup(ClientServerObject object)
  {
    return object instanceof GeometryObjectGroup;
  }

  /** The objects that a manager or a group holds; none for any other object. */
  static List<CsoKeyProvider> objectsOf(ClientServerObject object)
  {
    List<CsoKeyProvider> objects = new ArrayList<CsoKeyProvider>();
    if (object instanceof ClientServerObjectManager)
    {
      for (Object o : ((ClientServerObjectManager<?>) object).getObjects())
      {
        if (o instanceof CsoKeyProvider)
        {
          objects.add((CsoKeyProvider) o);
        }
      }
    }
    return objects;
  }
}
