// Stand-in for the host: the selection that an object selector or a selector field holds.
package star.coremodule.objectselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.CsoKeyProvider;

/** The selected objects in order; a change of them is told to the selection listeners. */
class Selection
{
  private final Object _source;
  private final List<CsoKeyProvider> _selected = new ArrayList<CsoKeyProvider>();
  private final List<SelectionListener> _listeners = new ArrayList<SelectionListener>();

  /** The source is what the listeners' events name. */
  Selection(Object source)
  {
    _source = source;
  }

  List<CsoKeyProvider> get()
  {
    return new ArrayList<CsoKeyProvider>(_selected);
  }

  /** Null selects none. Listeners hear of it when the selection changed. */
  void set(Collection<? extends CsoKeyProvider> selected)
  {
    List<CsoKeyProvider> s = new ArrayList<CsoKeyProvider>();
    if (selected != null)
    {
      s.addAll(selected);
    }
    if (s.equals(_selected))
    {
      return;
    }
    _selected.clear();
    _selected.addAll(s);
    SelectionEvent e = new SelectionEvent(_source);
    for (SelectionListener l : new ArrayList<SelectionListener>(_listeners))
    {
      l.selectionChanged(e);
    }
  }

  void addListener(SelectionListener l)
  {
    _listeners.add(l);
  }

  void removeListener(SelectionListener l)
  {
    _listeners.remove(l);
  }
}
