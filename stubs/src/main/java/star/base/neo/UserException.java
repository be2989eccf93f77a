// Stand-in for the host: an error that the user's input caused.
package star.base.neo;

public class UserException extends NeoException
{
  public UserException(String message)
  {
    super(message);
  }
}
