// Stand-in for the host: the client proxy of a server object, its state kept in memory.
package star.base.neo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A key, a parent, a presentation name, named properties and named children. Commands go to the
 * registry's stand-in server; journal lines to the registry's journal.
 */
public class ClientServerObject implements CsoKeyProvider, NeoJournableArgument
{
  private final ClientServerObjectKey _key;
  private ClientServerObject _parent;
  private String _presentationName = "";
  private final NeoProperty _properties = new NeoProperty();
  private final Map<String, ClientServerObject> _children = new LinkedHashMap<String, ClientServerObject>();
  private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
  private final NeoSubject _changedObservable = new NeoSubject();

  public ClientServerObject(ClientServerObjectKey key)
  {
    _key = key;
  }

  public ClientServerObjectKey getObjectKey()
  {
    return _key;
  }

  public String getObjectKeyAsString()
  {
    return _key.getObjectKeyAsString();
  }

  public Object getJournalKey()
  {
    return _key;
  }

  public ObjectRegistry getObjectRegistry()
  {
    return _key.getRegistry();
  }

  public ClientServerObject getParent()
  {
    return _parent;
  }

  /** The topmost ancestor: the simulation for objects that live in one. */
  public ClientServerObject getRootObject()
  {
    ClientServerObject o = this;
    while (o.getParent() != null)
    {
      o = o.getParent();
    }
    return o;
  }

  public boolean isConnected()
  {
    return getObjectRegistry().getObject(_key.getId()) == this;
  }

  public boolean inUse()
  {
    return getBoolean("InUse");
  }

  public String getPresentationName()
  {
    return _presentationName;
  }

  public void setPresentationName(String name)
  {
    String old = _presentationName;
    setPresentationNameSilently(name);
    _changeSupport.firePropertyChange("PresentationName", old, name);
  }

  void setPresentationNameSilently(String name)
  {
    if (_parent != null)
    {
      _parent.renameChild(this, name);
    }
    _presentationName = name;
  }

  @Override
  public String toString()
  {
    return getPresentationName();
  }

  // ---- children ----

  void addChild(String name, ClientServerObject child)
  {
    child._parent = this;
    _children.put(name, child);
    _changedObservable.notifyObservers(child);
    _changeSupport.firePropertyChange("Children", null, child);
  }

  void removeChild(ClientServerObject child)
  {
    _children.values().remove(child);
    child._parent = null;
    _changedObservable.notifyObservers(child);
    _changeSupport.firePropertyChange("Children", child, null);
  }

  private void renameChild(ClientServerObject child, String name)
  {
    if (_children.values().remove(child))
    {
      _children.put(name, child);
    }
  }

  public ClientServerObject getClientServerObject(String name)
  {
    return _children.get(name);
  }

  public Collection<Object> getChildren()
  {
    return new ArrayList<Object>(_children.values());
  }

  /** The named children themselves, whatever a subclass shows as its children in the tree. */
  Collection<ClientServerObject> namedChildren()
  {
    return new ArrayList<ClientServerObject>(_children.values());
  }

  public boolean isEmpty()
  {
    return _children.isEmpty();
  }

  // ---- properties ----

  public void set(String name, Object value)
  {
    Object old = _properties.get(name);
    _properties.put(name, value);
    _changeSupport.firePropertyChange(name, old, value);
  }

  public void setSilently(String name, Object value)
  {
    _properties.put(name, value);
  }

  public Object getProperty(String name)
  {
    return _properties.get(name);
  }

  public NeoProperty getProperties()
  {
    return _properties;
  }

  /** The server copies the source's settings into this object; here, its properties. */
  public void copyProperties(ClientServerObject source)
  {
    NeoProperty args = new NeoProperty();
    args.put("Source", source);
    execute("CopyProperties", args);
    for (Map.Entry<String, Object> e : source.getProperties().entrySet())
    {
      set(e.getKey(), e.getValue());
    }
  }

  public String getString(String name)
  {
    return _properties.getString(name);
  }

  public int getInt(String name)
  {
    return _properties.getInt(name);
  }

  public double getDouble(String name)
  {
    return _properties.getDouble(name);
  }

  public boolean getBoolean(String name)
  {
    return _properties.getBoolean(name);
  }

  public DoubleVector getDoubleVector(String name)
  {
    return _properties.getDoubleVector(name);
  }

  public IntVector getIntVector(String name)
  {
    return _properties.getIntVector(name);
  }

  public StringVector getStringVector(String name)
  {
    return _properties.getStringVector(name);
  }

  /** The server objects that a property names. */
  public <T> Vector<T> getObjectVector(String name)
  {
    return _properties.getObjectVector(name, getObjectRegistry());
  }

  public NeoProperty getNeoProperty(String name)
  {
    return _properties.getNeoProperty(name);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.removePropertyChangeListener(listener);
  }

  public void firePropertyChange(String name)
  {
    _changeSupport.firePropertyChange(name, null, getProperty(name));
  }

  public NeoSubject getChangedObservable()
  {
    return _changedObservable;
  }

  /** The objects that refer to this one, as the server names them under "References". */
  public Collection<ClientServerObject> getReferences()
  {
    return execute("GetReferences").getObjectVector("References", getObjectRegistry());
  }

  // ---- commands ----

  public NeoProperty execute(String command, NeoProperty args)
  {
    return getObjectRegistry().getServer().execute(this, command, args);
  }

  public NeoProperty execute(String command)
  {
    return execute(command, new NeoProperty());
  }

  public NeoProperty executeAndWait(String command, NeoProperty args)
  {
    return execute(command, args);
  }

  public NeoProperty executeAndWait(String command)
  {
    return executeAndWait(command, new NeoProperty());
  }

  // ---- journal ----

  public String getJournalClassName()
  {
    return getClass().getSimpleName();
  }

  /** The journal's name for this object; the first use writes the line that finds it. */
  public String asJournalSymbol()
  {
    return NeoJournal.getJournal(this).symbolFor(this);
  }

  public String asJournal()
  {
    return asJournalSymbol();
  }

  public String asJournal(NeoJournal journal)
  {
    return journal.symbolFor(this);
  }

  /** The expression that finds a child of this object, from this object's symbol. */
  public String journalChild(ClientServerObject child)
  {
    return child.getTypeCast(asJournalSymbol() + ".getObject(" + child.getAsStringArg() + ")");
  }

  public String getTypeCast(String expression)
  {
    return "((" + getJournalClassName() + ") " + expression + ")";
  }

  public String getAsStringArg()
  {
    return NeoJournal.quote(getPresentationName());
  }

  public void methodToJournal(String method)
  {
    methodToJournal(method, new NeoJournableArgument[0]);
  }

  public void methodToJournal(String method, NeoJournableArgument[] args)
  {
    methodToJournal(method, args, null, null);
  }

  public void methodToJournal(String method, NeoJournableArgument[] args, Class<?> resultClass)
  {
    methodToJournal(method, args, null, resultClass);
  }

  public void methodToJournal(String method, NeoJournableArgument[] args, Object result, Class<?> resultClass)
  {
    NeoJournal journal = NeoJournal.getJournal(this);
    String call = asJournalSymbol() + "." + method + "(" + journal.argumentList(args) + ")";
    if (result instanceof ClientServerObject)
    {
      journal.defineSymbol((ClientServerObject) result, resultClass, call);
    }
    else if (resultClass != null)
    {
      journal.add(resultClass.getSimpleName() + " " + journal.newName(resultClass) + " = " + call + ";");
    }
    else
    {
      journal.add(call + ";");
    }
  }
}
