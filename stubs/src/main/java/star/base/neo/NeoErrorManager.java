// Stand-in for the host: the client's one place that reports errors to the user.
package star.base.neo;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NeoErrorManager
{
  public static final Level SEVERE = Level.SEVERE;

  private static final NeoErrorManager SINGLETON = new NeoErrorManager();
  private static final Logger LOGGER = Logger.getLogger(NeoErrorManager.class.getName());

  public static NeoErrorManager getSingleton()
  {
    return SINGLETON;
  }

  /** Reports the error: a UserException by its message, anything else with its stack trace. */
  public void notify(Throwable t)
  {
    if (t instanceof UserException)
    {
      LOGGER.log(Level.WARNING, t.getMessage());
    }
    else
    {
      LOGGER.log(SEVERE, String.valueOf(t.getMessage()), t);
    }
  }
}
