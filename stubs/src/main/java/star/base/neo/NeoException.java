// Stand-in for the host: an error that a command or a check raises.
package star.base.neo;

public class NeoException extends RuntimeException
{
  public NeoException(String message)
  {
    super(message);
  }

  public NeoException(Exception cause)
  {
    super(cause);
  }
}
