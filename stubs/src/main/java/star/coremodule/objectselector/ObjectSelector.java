// Stand-in for the host: a panel that lists the offered objects and holds the selection among them.
package star.coremodule.objectselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import star.base.neo.CsoKeyProvider;
import star.coremodule.objectselector.ui.BasicObjectSelectorUI;

/**
 * Starts with the descriptor's start selection. A change of selection is told to the selection
 * listeners. updateUI() lists the offered objects anew.
 */
public class ObjectSelector extends JComponent
{
  private final ModelDescriptor _descriptor;
  private final List<CsoKeyProvider> _selected = new ArrayList<CsoKeyProvider>();
  private final List<SelectionListener> _listeners = new ArrayList<SelectionListener>();

  public ObjectSelector(ModelDescriptor descriptor)
  {
    _descriptor = descriptor;
    _selected.addAll(descriptor.getSelected());
    updateUI();
  }

  public ModelDescriptor getModelDescriptor()
  {
    return _descriptor;
  }

  public List<CsoKeyProvider> getSelected()
  {
    return new ArrayList<CsoKeyProvider>(_selected);
  }

  /** Null selects none. Listeners hear of it when the selection changed. */
  public void setSelected(Collection<? extends CsoKeyProvider> selected)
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
    SelectionEvent e = new SelectionEvent(this);
    for (SelectionListener l : new ArrayList<SelectionListener>(_listeners))
    {
      l.selectionChanged(e);
    }
  }

  public void addSelectionListener(SelectionListener l)
  {
    _listeners.add(l);
  }

  public void removeSelectionListener(SelectionListener l)
  {
    _listeners.remove(l);
  }

  @Override
  public void updateUI()
  {
    setUI(new BasicObjectSelectorUI());
    revalidate();
    repaint();
  }
}
