// Stand-in for the host: a true/false argument of a journal line.
package star.base.neo;

public class NeoBoolArg implements NeoJournableArgument
{
  private final boolean _value;

  public NeoBoolArg(boolean value)
  {
    _value = value;
  }

  public String asJournal(NeoJournal journal)
  {
    return Boolean.toString(_value);
  }
}
