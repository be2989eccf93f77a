// Stand-in for the host: the key of a server object in its registry.
package star.base.neo;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientServerObjectKey implements CsoKeyProvider
{
  private final ObjectRegistry _registry;
  private final int _id;
  private ClientServerObject _object;
  private ClientServerObjectKey _parent;
  private String _name = "";
  private String _presentationName = null;
  private final NeoProperty _properties = new NeoProperty();
  private final Map<String, ClientServerObjectKey> _children = new LinkedHashMap<String, ClientServerObjectKey>();

  public ClientServerObjectKey(ObjectRegistry registry, int id)
  {
    _registry = registry;
    _id = id;
  }

  void setObject(ClientServerObject object)
  {
    _object = object;
  }

  // The server's state of the object, kept here so that it can stand before the proxy is made.

  ClientServerObjectKey getParentKey()
  {
    return _parent;
  }

  String getName()
  {
    return _name;
  }

  NeoProperty getProperties()
  {
    return _properties;
  }

  Map<String, ClientServerObjectKey> getChildKeys()
  {
    return _children;
  }

  /** Hangs this key under the parent by its name (null parent: under none). */
  void attach(ClientServerObjectKey parent, String name)
  {
    detach();
    _parent = parent;
    _name = name;
    if (parent != null)
    {
      parent._children.put(name, this);
    }
  }

  void detach()
  {
    if (_parent != null)
    {
      _parent._children.values().remove(this);
      _parent = null;
    }
  }

  String getPresentationName()
  {
    return _presentationName == null ? _name : _presentationName;
  }

  /** The presentation name changes; the name that the parent finds the object by stays. */
  void rename(String name)
  {
    _presentationName = name;
  }


  public ClientServerObject getObject()
  {
    return _object;
  }

  public ObjectRegistry getRegistry()
  {
    return _registry;
  }

  public int getId()
  {
    return _id;
  }

  public ClientServerObjectKey getObjectKey()
  {
    return this;
  }

  public String getObjectKeyAsString()
  {
    return Integer.toString(_id);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof ClientServerObjectKey && ((ClientServerObjectKey) o)._id == _id
      && ((ClientServerObjectKey) o)._registry == _registry;
  }

  @Override
  public int hashCode()
  {
    return _id;
  }

  @Override
  public String toString()
  {
    return getObjectKeyAsString();
  }
}
