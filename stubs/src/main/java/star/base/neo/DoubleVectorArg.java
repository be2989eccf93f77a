// Stand-in for the host: a vector of reals as an argument of a journal line.
package star.base.neo;

import java.util.Collection;

public class DoubleVectorArg implements NeoJournableArgument
{
  private final DoubleVector _value;

  public DoubleVectorArg(Collection<? extends Number> value)
  {
    _value = new DoubleVector(value);
  }

  public String asJournal(NeoJournal journal)
  {
    StringBuilder b = new StringBuilder("new DoubleVector(new double[] {");
    for (int i = 0; i < _value.size(); i++)
    {
      b.append(i == 0 ? "" : ", ").append(_value.get(i));
    }
    return b.append("})").toString();
  }
}
