// Stand-in for the host: the journal (macro) that records what the user did, line by line.
package star.base.neo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class NeoJournal
{
  private final List<String> _lines = new ArrayList<String>();
  private final Map<ClientServerObject, String> _symbols = new HashMap<ClientServerObject, String>();
  private int _nextName = 1;
  private boolean _recording = true;
  private final List<Consumer<String>> _listeners = new ArrayList<Consumer<String>>();

  public static NeoJournal getJournal(ClientServerObject object)
  {
    return object.getObjectRegistry().getJournal();
  }

  public void add(String line)
  {
    if (_recording)
    {
      _lines.add(line);
      _listeners.forEach(l -> l.accept(line));
    }
  }

  /** Told of each line as it is journalled. */
  public void addListener(Consumer<String> listener)
  {
    _listeners.add(listener);
  }

  public boolean isRecording()
  {
    return _recording;
  }

  public void setJournalEnable(boolean recording)
  {
    _recording = recording;
  }

  public List<String> getLines()
  {
    return Collections.unmodifiableList(_lines);
  }

  public static String quote(String text)
  {
    return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  String newName(Class<?> type)
  {
    String simple = type.getSimpleName();
    return Character.toLowerCase(simple.charAt(0)) + simple.substring(1) + "_" + _nextName++;
  }

  /** The symbol of an object; the first use writes the line that finds it from its parent. */
  public String symbolFor(ClientServerObject object)
  {
    String symbol = _symbols.get(object);
    if (symbol == null)
    {
      ClientServerObject parent = object.getParent();
      String expression = parent == null ? "getActiveRootObject()" : parent.journalChild(object);
      symbol = defineSymbol(object, object.getClass(), expression);
    }
    return symbol;
  }

  String defineSymbol(ClientServerObject object, Class<?> type, String expression)
  {
    Class<?> declared = type == null ? object.getClass() : type;
    String symbol = newName(declared);
    add(declared.getSimpleName() + " " + symbol + " = " + expression + ";");
    _symbols.put(object, symbol);
    return symbol;
  }

  String argumentList(NeoJournableArgument[] args)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; args != null && i < args.length; i++)
    {
      b.append(i == 0 ? "" : ", ").append(args[i] == null ? "null" : args[i].asJournal(this));
    }
    return b.toString();
  }
}
