// Stand-in for the host: a one-line field that shows the selected objects and opens a selector.
package star.coremodule.objectselector;

import java.awt.Component;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.coremodule.objectselector.ui.BasicObjectSelectorFieldUI;

/**
 * Holds the selection; its UI shows it and lets the user change it. A change of selection is told
 * to the selection listeners.
 */
public class ObjectSelectorField extends JComponent
{
  private ModelDescriptor _descriptor;
  private final Selection _selection = new Selection(this);
  private boolean _compact = false;

  public ObjectSelectorField()
  {
    updateUI();
  }

  public ObjectSelectorField(ModelDescriptor descriptor)
  {
    this();
    setModelDescriptor(descriptor);
  }

  public ModelDescriptor getModelDescriptor()
  {
    return _descriptor;
  }

  /** Takes the descriptor's start selection. */
  public void setModelDescriptor(ModelDescriptor descriptor)
  {
    _descriptor = descriptor;
    setSelected(descriptor == null ? null : descriptor.getSelected());
  }

  public List<CsoKeyProvider> getSelected()
  {
    return _selection.get();
  }

  /** Null selects none. Listeners hear of it when the selection changed. */
  public void setSelected(Collection<? extends CsoKeyProvider> selected)
  {
    _selection.set(selected);
  }

  /** The client objects of the selection. */
  public <T extends ClientServerObject> List<T> getSelectedInstances()
  {
    return SelectorUtils.createObjects(_descriptor == null ? null : _descriptor.getRootObject(), _selection.get());
  }

  public boolean hasSelection()
  {
    return !_selection.get().isEmpty();
  }

  /** Whether the number of selected objects fits the descriptor's selection type. */
  public boolean isSelectionValid()
  {
    ModelDescriptor.SelectionType type =
      _descriptor == null ? ModelDescriptor.SelectionType.Multiple : _descriptor.getSelectionType();
    switch (type)
    {
      case SingleRequired:
        return _selection.get().size() == 1;
      case Single:
        return _selection.get().size() <= 1;
      default:
        return true;
    }
  }

  public void addSelectionListener(SelectionListener l)
  {
    _selection.addListener(l);
  }

  public void removeSelectionListener(SelectionListener l)
  {
    _selection.removeListener(l);
  }

  /** A compact field shows its text in fewer columns. */
  public void setCompact(boolean compact)
  {
    boolean old = _compact;
    _compact = compact;
    firePropertyChange("compact", old, compact);
  }

  public boolean isCompact()
  {
    return _compact;
  }

  public void setUI(BasicObjectSelectorFieldUI ui)
  {
    super.setUI(ui);
    revalidate();
    repaint();
  }

  @Override
  public void updateUI()
  {
    setUI(new BasicObjectSelectorFieldUI());
  }

  /** Enables or disables the field's parts with it. */
  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    for (Component c : getComponents())
    {
      c.setEnabled(enabled);
    }
  }
}
