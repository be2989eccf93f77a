// Stand-in for the host: the look of an object selector, a list of the offered objects.
package star.coremodule.objectselector.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ComponentUI;

import star.base.neo.CsoKeyProvider;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectionListener;

/**
 * Lists the objects that the selector's descriptor offers when installed; the list's selection
 * and the selector's follow each other.
 */
public class BasicObjectSelectorUI extends ComponentUI
{
  /** The objects that the list shows. */
  public static class Items
  {
    private final List<CsoKeyProvider> _available;

    Items(List<CsoKeyProvider> available)
    {
      _available = available;
    }

    public List<CsoKeyProvider> getAvailable()
    {
      return _available;
    }
  }

  private ObjectSelector _selector;
  private Items _items;
  private JList<CsoKeyProvider> _list;
  private JScrollPane _scroll;
  private boolean _syncing = false;

  private final ListSelectionListener _listListener = e ->
  {
    if (!e.getValueIsAdjusting() && !_syncing)
    {
      _syncing = true;
      try
      {
        _selector.setSelected(_list.getSelectedValuesList());
      }
      finally
      {
        _syncing = false;
      }
    }
  };

  private final SelectionListener _selectionListener = e -> showSelection();

  @Override
  public void installUI(JComponent c)
  {
    _selector = (ObjectSelector) c;
    ModelDescriptor descriptor = _selector.getModelDescriptor();
    _items = new Items(descriptor.getAvailable());
    _list = new JList<CsoKeyProvider>(new Vector<CsoKeyProvider>(_items.getAvailable()));
    _list.setSelectionMode(descriptor.getSelectionType() == ModelDescriptor.SelectionType.Multiple
      ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    showSelection();
    _list.addListSelectionListener(_listListener);
    _selector.addSelectionListener(_selectionListener);
    _scroll = new JScrollPane(_list);
    c.setLayout(new BorderLayout());
    c.add(_scroll, BorderLayout.CENTER);
  }

  @Override
  public void uninstallUI(JComponent c)
  {
    _list.removeListSelectionListener(_listListener);
    _selector.removeSelectionListener(_selectionListener);
    c.remove(_scroll);
  }

  public Items getItems()
  {
    return _items;
  }

  private void showSelection()
  {
    if (_syncing)
    {
      return;
    }
    _syncing = true;
    try
    {
      List<Integer> indices = new ArrayList<Integer>();
      for (CsoKeyProvider s : _selector.getSelected())
      {
        int i = _items.getAvailable().indexOf(s);
        if (i >= 0)
        {
          indices.add(i);
        }
      }
      int[] ix = new int[indices.size()];
      for (int i = 0; i < ix.length; i++)
      {
        ix[i] = indices.get(i);
      }
      _list.setSelectedIndices(ix);
    }
    finally
    {
      _syncing = false;
    }
  }
}
