// Stand-in for the host: the server that the module's execute() calls reach; it records each command.
package star.base.neo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Records every command that the module sends and answers it with what the code playing the host
 * (the start, a test) gave for that command name, else with an empty NeoProperty.
 */
public class StandInServer
{
  /** One command as it reached the server. */
  public static class Command
  {
    public final ClientServerObject target;
    public final String name;
    public final NeoProperty args;

    Command(ClientServerObject target, String name, NeoProperty args)
    {
      this.target = target;
      this.name = name;
      this.args = args;
    }

    @Override
    public String toString()
    {
      return name + " " + args;
    }
  }

  private final List<Command> _commands = new ArrayList<Command>();
  private final List<Consumer<Command>> _listeners = new ArrayList<Consumer<Command>>();
  private final Map<String, Function<Command, NeoProperty>> _answers =
    new HashMap<String, Function<Command, NeoProperty>>();
  private int _busy = 0;

  public void answer(String command, Function<Command, NeoProperty> answer)
  {
    _answers.put(command, answer);
  }

  public NeoProperty execute(ClientServerObject target, String command, NeoProperty args)
  {
    Command c = new Command(target, command, args == null ? new NeoProperty() : args);
    _commands.add(c);
    _listeners.forEach(l -> l.accept(c));
    Function<Command, NeoProperty> answer = _answers.get(command);
    _busy++;
    try
    {
      NeoProperty response = answer == null ? null : answer.apply(c);
      return response == null ? new NeoProperty() : response;
    }
    finally
    {
      _busy--;
    }
  }

  /** The client's link to this server: the server itself here. */
  public StandInServer getServerProxy()
  {
    return this;
  }

  /** True while a command is being answered. */
  public boolean isBusy()
  {
    return _busy > 0;
  }

  /** Told of each command as it arrives. */
  public void addListener(Consumer<Command> listener)
  {
    _listeners.add(listener);
  }

  public List<Command> getCommands()
  {
    return _commands;
  }

  /** The last command of that name, or null. */
  public Command last(String command)
  {
    for (int i = _commands.size() - 1; i >= 0; i--)
    {
      if (_commands.get(i).name.equals(command))
      {
        return _commands.get(i);
      }
    }
    return null;
  }
}
