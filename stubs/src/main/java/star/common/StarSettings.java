// Stand-in for the host: the user's preferences of the application.
package star.common;

import java.util.prefs.Preferences;

/** Read from the user's preferences node of this package. */
public class StarSettings
{
  private static final StarSettings _singleton = new StarSettings();

  private final Preferences _preferences = Preferences.userNodeForPackage(StarSettings.class);

  public static StarSettings getSingleton()
  {
    return _singleton;
  }

  /** The quick part library folders, separated by ';' (empty when none is set). */
  public String getQPLibPath()
  {
    return _preferences.get("QPLibPath", "");
  }
}
