// Stand-in for the host: a group that refers to geometry objects living elsewhere.
package star.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;

/**
 * Holds references, not children. Property ValidTypes (a collection of classes) limits the kinds
 * of geometry object that the group accepts; when it is not set the group accepts every kind.
 */
public class GeometryObjectGroup extends ClientServerObjectManager<GeometryObject>
{
  private final List<GeometryObject> _objects = new ArrayList<GeometryObject>();

  public GeometryObjectGroup(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Collection<GeometryObject> getObjects()
  {
    return new ArrayList<GeometryObject>(_objects);
  }

  public Collection<NamedObject> getNamedObjects()
  {
    return new ArrayList<NamedObject>(_objects);
  }

  public int getChildrenCount()
  {
    return _objects.size();
  }

  public boolean isValid(GeometryObject object)
  {
    Collection<?> types = (Collection<?>) getProperty("ValidTypes");
    if (types == null)
    {
      return true;
    }
    for (Object t : types)
    {
      if (((Class<?>) t).isInstance(object))
      {
        return true;
      }
    }
    return false;
  }

  /** The group refers to these objects from now on; the server is told (command "SetObjects" with Objects). */
  public void setObjects(Collection<? extends GeometryObject> objects)
  {
    NeoProperty args = new NeoProperty();
    args.put("Objects", new Vector<GeometryObject>(objects));
    execute("SetObjects", args);
    _objects.clear();
    _objects.addAll(objects);
    firePropertyChange("Objects");
  }

  /**
   * As setObjects(objects), the objects given as themselves or by their keys; with validOnly,
   * objects that the group does not accept are left out.
   */
  public void setObjects(Collection<?> objects, boolean validOnly)
  {
    List<GeometryObject> v = new ArrayList<GeometryObject>();
    for (Object o : objects)
    {
      GeometryObject g = (GeometryObject) (o instanceof GeometryObject ? o : ((CsoKeyProvider) o).getObjectKey().getObject());
      if (!validOnly || isValid(g))
      {
        v.add(g);
      }
    }
    setObjects(v);
  }
}
