/*
 * Holds the named entries of a quick part library, and getManager returns that library by casting
 * the parent.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedClientServerObjectManager;

public class LibraryQuickPartManager extends NamedClientServerObjectManager<LibraryQuickPart>
{

  /**
   * Constructs a LibraryQuickPartManager with the given key.
   *
   * @param key
   */
  public LibraryQuickPartManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public QuickPartLibrary getManager()
  {
    return (QuickPartLibrary)getParent();
  }

  public Class<? extends ClientServerObject> getManagedType()
  {
    // Reports LibraryQuickPart as the type of object this manager holds.
    return LibraryQuickPart.class;
  }
}
