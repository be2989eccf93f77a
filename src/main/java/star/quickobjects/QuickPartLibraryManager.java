package star.quickobjects;

import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;

/**
 * An object manager that manages user-built {@link QuickPartLibrary} objects.
 */
@StarBean(display = "QuickPart Libraries", hint = "QuickPart Libraries")
public class QuickPartLibraryManager extends ClientServerObjectManager<QuickPartLibrary> {

  /**
   * Constructor
   */
  public QuickPartLibraryManager(ClientServerObjectKey key) {
    super( key );
  }

  /**
   * Gets a list of the QuickPartLibraries for the current QuickPart Library Manager.
   */
  public Vector<String> getLibraries() {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartLibraryManager", this);
    // The names come from the "Libraries" entry of the server response; nothing is cached here.
    NeoProperty response = execute( "GetLibraries", args );
    return response.getStringVector( "Libraries" );
  }

  /**
   * Gets the type of the current library manager.
   * @return {@link QuickPartLibrary}
   */
  public Class<? extends ClientServerObject> getManagedType() {
    // Must match the type parameter of the manager, QuickPartLibrary.
    return QuickPartLibrary.class;
  }

  /**
   * Sets the Quick library load path.
   * @param lp Path to the QuickLibrary on disk.
   */
  public void setLoadPath( String lp ) {
    NeoProperty args = new NeoProperty();
    args.put("QuickPartLibraryManager", this);
    args.put("LoadPath", lp);
    // Only executes the command; unlike the quick-part commands, it writes nothing to the journal.
    execute("SetQuickPartLibraryLoadPath", args);
  }

  /**
   * Gets the load path for the current Quick Part Library Manager.
   */
  public String getLoadPath() {
    // Reads the stored property; a path just passed to setLoadPath shows up here only once the
    // server has updated it.
    return getString( "LoadPath" );
  }

  /**
   * Gets the StarData home directory.
   */
  public String getStarDataHome() {
    return getString( "StarDataHome" );
  }

  /**
   * Gets the names of all libraries under the given path.
   * @param path The path to search for libraries.
   * @return the library names
   */
  public Vector<String> getLibrariesUnderSpecificPath( String path ) {
    NeoProperty args = new NeoProperty();
    args.put("QuickPartLibraryManager", this);
    args.put("Path", path);
    // Uses the same "Libraries" response entry as getLibraries, restricted to the given path.
    NeoProperty response = execute("GetLibrariesUnderSpecificPath", args);
    return response.getStringVector("Libraries");
  }
}
