// Stand-in for the host: a server object that the user names.
package star.base.neo;

public class NamedObject extends ClientServerObject
{
  public NamedObject(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean canRename()
  {
    return true;
  }

  public boolean canCopy()
  {
    return true;
  }
}
