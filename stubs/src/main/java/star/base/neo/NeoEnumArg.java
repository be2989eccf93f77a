// Stand-in for the host: an enum constant argument of a journal line.
package star.base.neo;

public class NeoEnumArg implements NeoJournableArgument
{
  private final Enum<?> _value;

  public NeoEnumArg(Enum<?> value)
  {
    _value = value;
  }

  public String asJournal(NeoJournal journal)
  {
    return _value.getDeclaringClass().getSimpleName() + "." + _value.name();
  }
}
