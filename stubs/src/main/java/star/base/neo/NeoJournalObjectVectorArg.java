// Stand-in for the host: a list of server objects as an argument of a journal line.
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;

public class NeoJournalObjectVectorArg implements NeoJournableArgument
{
  private final Collection<?> _values;

  public NeoJournalObjectVectorArg(Collection<?> values)
  {
    _values = new ArrayList<Object>(values);
  }

  public String asJournal(NeoJournal journal)
  {
    StringBuilder b = new StringBuilder("new NeoObjectVector(new Object[] {");
    int i = 0;
    for (Object o : _values)
    {
      b.append(i++ == 0 ? "" : ", ")
       .append(o instanceof NeoJournableArgument ? ((NeoJournableArgument) o).asJournal(journal) : String.valueOf(o));
    }
    return b.append("})").toString();
  }
}
