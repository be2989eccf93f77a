// Stand-in for the host: what the simulation iterator tells its observers.
package star.common;

public class IterationNotifier
{
  /** A set of iterations has finished. */
  public static class IterationSetCompleteNotifier extends IterationNotifier
  {
    public IterationSetCompleteNotifier()
    {
    }
  }
}
