// Stand-in for the host: a text argument of a journal line.
package star.base.neo;

public class NeoStringArg implements NeoJournableArgument
{
  private final String _value;

  public NeoStringArg(String value)
  {
    _value = value;
  }

  public String asJournal(NeoJournal journal)
  {
    return _value == null ? "null" : NeoJournal.quote(_value);
  }
}
