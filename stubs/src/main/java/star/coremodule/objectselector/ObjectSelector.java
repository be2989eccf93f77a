// Stand-in for the host: a panel that lists the offered objects and holds the selection among them.
package star.coremodule.objectselector;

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
  private final Selection _selection = new Selection(this);

  public ObjectSelector(ModelDescriptor descriptor)
  {
    _descriptor = descriptor;
    _selection.set(descriptor.getSelected());
    updateUI();
  }

  public ModelDescriptor getModelDescriptor()
  {
    return _descriptor;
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

  public void addSelectionListener(SelectionListener l)
  {
    _selection.addListener(l);
  }

  public void removeSelectionListener(SelectionListener l)
  {
    _selection.removeListener(l);
  }

  @Override
  public void updateUI()
  {
    setUI(new BasicObjectSelectorUI());
    revalidate();
    repaint();
  }
}
