// Stand-in for the host: a manager whose children the user names.
package star.base.neo;

public class NamedClientServerObjectManager<T> extends ClientServerObjectManager<T>
{
  public NamedClientServerObjectManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
