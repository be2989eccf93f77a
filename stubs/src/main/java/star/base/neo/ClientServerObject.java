// Stand-in for the host: the client proxy of a server object, its state kept in memory.
package star.base.neo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * A key, a parent, a presentation name, named properties and named children. Commands go to the
 * registry's stand-in server; journal lines to the registry's journal.
 */
public class ClientServerObject implements CsoKeyProvider, NeoJournableArgument
{
  private final ClientServerObjectKey _key;
  private final NeoProperty _properties;
  private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
  private final NeoSubject _changedObservable = new NeoSubject();

  /** The object's state is the server's, kept with its key; the key may hold it already. */
  public ClientServerObject(ClientServerObjectKey key)
  {
    _key = key;
    _properties = key.getProperties();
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
    return _key.getParentKey() == null ? null : _key.getParentKey().getObject();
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
    return _key.getPresentationName();
  }

  public void setPresentationName(String name)
  {
    String old = getPresentationName();
    _key.rename(name);
    _changeSupport.firePropertyChange("PresentationName", old, name);
  }

  @Override
  public String toString()
  {
    return getPresentationName();
  }

  // ---- children ----

  /** Tells the object's listeners and observers that a child came or went. */
  void childrenChanged(ClientServerObject child)
  {
    _changedObservable.notifyObservers(child);
    _changeSupport.firePropertyChange("Children", null, child);
  }

  /** The child of that name, else the object that a property of that name refers to. */
  public ClientServerObject getClientServerObject(String name)
  {
    ClientServerObjectKey child = _key.getChildKeys().get(name);
    return child != null ? child.getObject() : NeoProperty.toObject(_properties.get(name), getObjectRegistry());
  }

  public Collection<Object> getChildren()
  {
    return new ArrayList<Object>(namedChildren());
  }

  /** The named children themselves, whatever a subclass shows as its children in the tree. */
  Collection<ClientServerObject> namedChildren()
  {
    Collection<ClientServerObject> children = new ArrayList<ClientServerObject>();
    for (ClientServerObjectKey child : _key.getChildKeys().values())
    {
      if (child.getObject() != null)
      {
        children.add(child.getObject());
      }
    }
    return children;
  }

  public boolean isEmpty()
  {
    return namedChildren().isEmpty();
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

  /** A named part that the server always holds with the object, made here on first use. */
  protected <T extends ClientServerObject> T part(Class<T> type, String name)
  {
    ClientServerObject o = getClientServerObject(name);
    if (o == null)
    {
      o = getObjectRegistry().create(type, name, this);
    }
    return type.cast(o);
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
