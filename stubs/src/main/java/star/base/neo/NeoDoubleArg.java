// Stand-in for the host: a real-number argument of a journal line.
package star.base.neo;

public class NeoDoubleArg implements NeoJournableArgument
{
  private final double _value;

  public NeoDoubleArg(double value)
  {
    _value = value;
  }

  public String asJournal(NeoJournal journal)
  {
    return Double.toString(_value);
  }
}
