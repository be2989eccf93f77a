// Stand-in for the host: a whole-number argument of a journal line.
package star.base.neo;

public class NeoIntArg implements NeoJournableArgument
{
  private final int _value;

  public NeoIntArg(int value)
  {
    _value = value;
  }

  public String asJournal(NeoJournal journal)
  {
    return Integer.toString(_value);
  }
}
