// Stand-in for the host: a value object that writes itself into the journal and to and from a NeoProperty.
package star.base.neo;

/**
 * Its journal is that of the registry its journal key (an object key, or an object that gives
 * one) belongs to; with no key there is no journal and nothing is journaled.
 */
public abstract class NeoJournalObject implements NeoJournableArgument
{
  /** The object's values as sent to the server; none unless a subclass sends some. */
  public NeoProperty toNeoProperty()
  {
    return new NeoProperty();
  }

  public void fromNeoProperty(NeoProperty props)
  {
  }

  public void fromNeoProperty(NeoProperty props, ObjectRegistry registry)
  {
    fromNeoProperty(props);
  }

  public abstract Object getJournalKey();

  /**
   * Journals the setting of a property of this object, when its journal key names a server
   * object's key; with no key nothing is journalled.
   */
  protected void journalPropertyChange(String property, NeoJournableArgument value)
  {
    Object key = getJournalKey();
    if (key instanceof ClientServerObjectKey)
    {
      NeoJournal journal = ((ClientServerObjectKey) key).getRegistry().getJournal();
      journal.add(asJournal(journal) + ".set" + property + "(" + value.asJournal(journal) + ");");
    }
  }

  /** The journal's expression for this object: asJournal(). */
  public String asJournal(NeoJournal journal)
  {
    return asJournal();
  }

  /** A construction of the object's class with no arguments. */
  public String asJournal()
  {
    return "new " + getClass().getSimpleName() + "()";
  }

  public String getTypeCast(String expression)
  {
    return "((" + getClass().getSimpleName() + ") " + expression + ")";
  }

  /** Writes the line that calls the method on this object with the arguments. */
  public void methodToJournal(String method, NeoJournableArgument[] args)
  {
    NeoJournal journal = getJournal();
    if (journal != null)
    {
      journal.add(asJournal(journal) + "." + method + "(" + journal.argumentList(args) + ");");
    }
  }

  private NeoJournal getJournal()
  {
    Object key = getJournalKey();
    if (key instanceof CsoKeyProvider)
    {
      return ((CsoKeyProvider) key).getObjectKey().getRegistry().getJournal();
    }
    return null;
  }
}
