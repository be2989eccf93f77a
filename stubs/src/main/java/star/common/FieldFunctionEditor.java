// Stand-in for the host: the property editor that picks a field function.
package star.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;

/**
 * The value is a FieldFunction. The in-place editor is a combo box of the simulation's field
 * functions; the custom editor is a modal dialog with their list, whose OK makes the chosen one
 * the value (Cancel leaves the value as it was).
 */
public class FieldFunctionEditor extends NodePropertyEditor implements InplaceEditor.Factory
{
  private Simulation _simulation;

  public FieldFunctionEditor()
  {
  }

  public void setSimulation(Simulation simulation)
  {
    _simulation = simulation;
  }

  private FieldFunction[] functions()
  {
    return _simulation == null ? new FieldFunction[0]
      : _simulation.getFieldFunctionManager().getObjects().toArray(new FieldFunction[0]);
  }

  @Override
  public boolean supportsCustomEditor()
  {
    return true;
  }

  @Override
  public Component getCustomEditor()
  {
    final JDialog dialog = new JDialog((java.awt.Frame) null, "Field Function", true);
    final JList<FieldFunction> list = new JList<FieldFunction>(functions());
    list.setSelectedValue(getValue(), true);
    JButton ok = new JButton("OK");
    ok.addActionListener(e ->
    {
      if (list.getSelectedValue() != null)
      {
        setValue(list.getSelectedValue());
      }
      dialog.dispose();
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> dialog.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    return dialog;
  }

  public InplaceEditor getInplaceEditor()
  {
    return new ComboEditor();
  }

  /** A combo box of the field functions; choosing one sets the connected editor's value. */
  private class ComboEditor extends JComboBox<FieldFunction> implements InplaceEditor
  {
    private PropertyEditor _editor;
    private PropertyModel _model;

    ComboEditor()
    {
      addActionListener(e ->
      {
        if (_editor != null && getSelectedItem() != null)
        {
          _editor.setValue(getSelectedItem());
        }
      });
    }

    public void connect(PropertyEditor editor, PropertyEnv env)
    {
      _editor = null;
      removeAllItems();
      for (FieldFunction f : functions())
      {
        addItem(f);
      }
      setSelectedItem(editor.getValue());
      _editor = editor;
    }

    public JComponent getComponent()
    {
      return this;
    }

    public void clear()
    {
      _editor = null;
      _model = null;
    }

    public Object getValue()
    {
      return getSelectedItem();
    }

    public void setValue(Object value)
    {
      setSelectedItem(value);
    }

    public boolean supportsTextEntry()
    {
      return false;
    }

    public void reset()
    {
      if (_editor != null)
      {
        setSelectedItem(_editor.getValue());
      }
    }

    public KeyStroke[] getKeyStrokes()
    {
      return new KeyStroke[0];
    }

    public PropertyEditor getPropertyEditor()
    {
      return _editor;
    }

    public PropertyModel getPropertyModel()
    {
      return _model;
    }

    public void setPropertyModel(PropertyModel model)
    {
      _model = model;
    }

    public boolean isKnownComponent(Component c)
    {
      return c == this || isAncestorOf(c);
    }
  }
}
