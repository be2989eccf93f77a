// Stand-in for the host: the look of an object selector field, a text of the selection and a button.
package star.coremodule.objectselector.ui;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;

import star.base.neo.CsoKeyProvider;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionListener;

/**
 * The text shows the field's selection and follows its changes; the button opens showDialog().
 */
public class BasicObjectSelectorFieldUI extends ComponentUI
{
  protected JTextField selectionText;

  private ObjectSelectorField _field;
  private JButton _button;
  private final SelectionListener _selectionListener = e -> showSelection();
  private final PropertyChangeListener _compactListener = e ->
  {
    if ("compact".equals(e.getPropertyName()))
    {
      showSelection();
    }
  };

  @Override
  public void installUI(JComponent c)
  {
    _field = (ObjectSelectorField) c;
    selectionText = new JTextField();
    selectionText.setEditable(false);
    selectionText.setEnabled(c.isEnabled());
    _button = new JButton("...");
    _button.setEnabled(c.isEnabled());
    _button.addActionListener(e -> showDialog());
    c.setLayout(new BorderLayout());
    c.add(selectionText, BorderLayout.CENTER);
    c.add(_button, BorderLayout.EAST);
    _field.addSelectionListener(_selectionListener);
    _field.addPropertyChangeListener(_compactListener);
    showSelection();
  }

  @Override
  public void uninstallUI(JComponent c)
  {
    _field.removeSelectionListener(_selectionListener);
    _field.removePropertyChangeListener(_compactListener);
    c.remove(selectionText);
    c.remove(_button);
  }

  private void showSelection()
  {
    List<CsoKeyProvider> selected = _field.getSelected();
    String text = selected.isEmpty() ? "" : selected.toString();
    selectionText.setText(text);
    selectionText.setToolTipText(text);
    selectionText.setColumns(_field.isCompact() ? 10 : 20);
  }

  /** Lets the user change the selection among the descriptor's offered objects. */
  protected void showDialog()
  {
    ModelDescriptor descriptor = _field.getModelDescriptor();
    if (descriptor == null)
    {
      return;
    }
    ObjectSelector selector = new ObjectSelector(descriptor);
    selector.setSelected(_field.getSelected());
    int answer = JOptionPane.showConfirmDialog(_field, selector, _field.getName(), JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.PLAIN_MESSAGE);
    if (answer == JOptionPane.OK_OPTION)
    {
      _field.setSelected(selector.getSelected());
    }
  }
}
