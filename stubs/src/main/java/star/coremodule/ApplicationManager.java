// Stand-in for the host: the application's view of its open root objects.
package star.coremodule;

import star.base.neo.ClientServerObject;
import star.common.RootObject;

public class ApplicationManager
{
  private static final ApplicationManager _singleton = new ApplicationManager();

  public static ApplicationManager getSingleton()
  {
    return _singleton;
  }

  /** The root object that holds the given object. */
  public RootObject getRootObject(ClientServerObject object)
  {
    return RootObject.getInstance(object);
  }
}
