// Stand-in for the host: a class argument of a journal line.
package star.base.neo;

public class NeoClassArgument implements NeoJournableArgument
{
  private final Class<?> _value;

  public NeoClassArgument(Class<?> value)
  {
    _value = value;
  }

  public String asJournal(NeoJournal journal)
  {
    return _value.getSimpleName() + ".class";
  }
}
