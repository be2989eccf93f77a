// Stand-in for the host: a vector of whole numbers as an argument of a journal line.
package star.base.neo;

public class IntVectorArg implements NeoJournableArgument
{
  private final IntVector _value;

  public IntVectorArg(IntVector value)
  {
    _value = new IntVector(value);
  }

  public String asJournal(NeoJournal journal)
  {
    StringBuilder b = new StringBuilder("new IntVector(new int[] {");
    for (int i = 0; i < _value.size(); i++)
    {
      b.append(i == 0 ? "" : ", ").append(_value.get(i));
    }
    return b.append("})").toString();
  }
}
