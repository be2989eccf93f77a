// Stand-in for the host: runs code on the Swing event dispatch thread.
package star.vis;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class EdtUtils
{
  /** Runs now when on the event thread, else later on it. */
  public static void invoke(Runnable r)
  {
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      SwingUtilities.invokeLater(r);
    }
  }

  public static void invokeLater(Runnable r)
  {
    SwingUtilities.invokeLater(r);
  }

  /** Runs on the event thread and waits for it; a failure of the code is thrown on. */
  public static void invokeAndWait(Runnable r)
  {
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
      return;
    }
    try
    {
      SwingUtilities.invokeAndWait(r);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e)
    {
      throw new RuntimeException(e.getCause());
    }
  }
}
