// Stand-in for the host: the key of a server object in its registry.
package star.base.neo;

public class ClientServerObjectKey implements CsoKeyProvider
{
  private final ObjectRegistry _registry;
  private final int _id;
  private ClientServerObject _object;

  public ClientServerObjectKey(ObjectRegistry registry, int id)
  {
    _registry = registry;
    _id = id;
  }

  void setObject(ClientServerObject object)
  {
    _object = object;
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
