// Stand-in for the host: a constructor call as an argument of a journal line.
package star.base.neo;

import java.util.Arrays;
import java.util.List;

public class NeoConstructorArg implements NeoJournableArgument
{
  private final Class<?> _type;
  private final List<NeoJournableArgument> _args;

  public NeoConstructorArg(Class<?> type, List<NeoJournableArgument> args)
  {
    _type = type;
    _args = args;
  }

  public NeoConstructorArg(Class<?> type, NeoJournableArgument[] args)
  {
    this(type, Arrays.asList(args));
  }

  public String asJournal(NeoJournal journal)
  {
    return "new " + _type.getSimpleName() + "("
      + journal.argumentList(_args.toArray(new NeoJournableArgument[0])) + ")";
  }
}
