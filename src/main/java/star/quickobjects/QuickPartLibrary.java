package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedClientServerObjectManager;

/**
 * An object that manages {@link LibraryQuickPartManager} objects in a user quick parts library.
 */
public class QuickPartLibrary extends NamedClientServerObjectManager<LibraryQuickPartManager> {

  public QuickPartLibrary(ClientServerObjectKey key) {
    super( key );
  }

  /**
   * Gets the full name of the library.
   */
  public String getFullName() {
    // Read from the server-side "FullName" property, not built from the object's name.
    return getString( "FullName" );
  }

  /**
   * Gets the type of the Library Quick Part Manager.
   * @return {@link LibraryQuickPartManager}
   */
  public Class<? extends ClientServerObject> getManagedType() {
    // Must match the type parameter of the manager, LibraryQuickPartManager.
    return LibraryQuickPartManager.class;
  }
}
