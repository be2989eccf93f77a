// Stand-in for the host: a server object as an argument of a journal line.
package star.base.neo;

public class NeoJournalObjectArg implements NeoJournableArgument
{
  private final NeoJournableArgument _value;

  public NeoJournalObjectArg(NeoJournableArgument value)
  {
    _value = value;
  }

  public String asJournal(NeoJournal journal)
  {
    return _value == null ? "null" : _value.asJournal(journal);
  }
}
