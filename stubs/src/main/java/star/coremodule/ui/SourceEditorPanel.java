// Stand-in for the host: an edit panel shown in a scene's widget-panel area, with its own buttons.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import star.coremodule.SimulationProcessObject;
import star.vis.Scene;

/**
 * A vertical panel whose last row is its button bar: the auxiliary panel on the left (the one
 * position there is), then the buttons of its mode. OK applies and closes (onApply(), onClose());
 * Apply applies; Cancel cancels and closes (onCancel(), onClose()); Close closes (onClose()).
 * Closing takes the panel out of its scene's widget-panel area. Rows added later go above the
 * button bar, and removeAll() keeps it.
 */
public class SourceEditorPanel extends JPanel implements ButtonModeAndAuxiliaryPosition
{
  protected Scene _scene;
  private Mode _mode = Mode.OkCancel;
  private JComponent _auxPanel;
  private boolean _acceptEnabled = true;
  private boolean _closeEnabled = true;
  private final JPanel _buttonBar = new JPanel(new BorderLayout());

  public SourceEditorPanel()
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    super.addImpl(_buttonBar, null, -1);
    showButtons();
  }

  @Override
  protected void addImpl(Component comp, Object constraints, int index)
  {
    if (comp != _buttonBar && index == -1 && _buttonBar.getParent() == this)
    {
      index = getComponentCount() - 1;
    }
    super.addImpl(comp, constraints, index);
  }

  @Override
  public void removeAll()
  {
    super.removeAll();
    super.addImpl(_buttonBar, null, -1);
  }

  private void showButtons()
  {
    _buttonBar.removeAll();
    if (_auxPanel != null)
    {
      _buttonBar.add(_auxPanel, BorderLayout.WEST);
    }
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    switch (_mode)
    {
      case OkCancel:
        buttons.add(button("OK", _acceptEnabled, () ->
        {
          onApply();
          close();
        }));
        buttons.add(button("Cancel", _closeEnabled, () ->
        {
          onCancel();
          close();
        }));
        break;
      case ApplyClose:
        buttons.add(button("Apply", _acceptEnabled, this::onApply));
        buttons.add(button("Close", _closeEnabled, this::close));
        break;
      default:
        buttons.add(button("Close", _closeEnabled, this::close));
        break;
    }
    _buttonBar.add(buttons, BorderLayout.EAST);
    _buttonBar.revalidate();
    _buttonBar.repaint();
  }

  private static JButton button(String label, boolean enabled, Runnable action)
  {
    JButton b = new JButton(label);
    b.setEnabled(enabled);
    b.addActionListener(e -> action.run());
    return b;
  }

  private void close()
  {
    onClose();
    if (_scene != null && _scene.getWidgetPanel() == this)
    {
      _scene.setWidgetPanel(null);
    }
  }

  public Scene getScene()
  {
    return _scene;
  }

  public void setScene(Scene scene)
  {
    _scene = scene;
  }

  /** Takes the simulation that the panel works on; subclasses keep what they need of it. */
  public void update(SimulationProcessObject spo)
  {
  }

  public void onApply()
  {
  }

  public void onCancel()
  {
  }

  public void onClose()
  {
  }

  /** Shows the title on the panel's border. */
  public void setTitle(String title)
  {
    setBorder(BorderFactory.createTitledBorder(title));
  }

  @Override
  public void setMode(Mode mode)
  {
    _mode = mode;
    showButtons();
  }

  /**
   * The input is valid when every formatted field in the panel holds a valid edit; the button
   * that applies is enabled just then.
   */
  protected boolean validateInput()
  {
    boolean valid = allEditsValid(this);
    setAcceptEnabled(valid);
    return valid;
  }

  private static boolean allEditsValid(Container container)
  {
    for (Component c : container.getComponents())
    {
      if (c instanceof JFormattedTextField && !((JFormattedTextField) c).isEditValid())
      {
        return false;
      }
      if (c instanceof Container && !allEditsValid((Container) c))
      {
        return false;
      }
    }
    return true;
  }

  /** Enables the button that applies (OK or Apply). */
  public void setAcceptEnabled(boolean enabled)
  {
    _acceptEnabled = enabled;
    showButtons();
  }

  /** Enables the buttons that apply and that close. */
  public void setAcceptCloseEnabled(boolean enabled)
  {
    _acceptEnabled = enabled;
    _closeEnabled = enabled;
    showButtons();
  }

  /** Enables the buttons and the auxiliary panel. */
  public void setWidgetControlsEnabled(boolean enabled)
  {
    setAcceptCloseEnabled(enabled);
    if (_auxPanel != null)
    {
      _auxPanel.setEnabled(enabled);
    }
  }

  /** Null removes the auxiliary panel. */
  public void setAuxPanel(JComponent auxPanel)
  {
    setAuxPanel(auxPanel, AuxiliaryPosition.Left);
  }

  @Override
  public void setAuxPanel(JComponent auxPanel, AuxiliaryPosition position)
  {
    _auxPanel = auxPanel;
    showButtons();
  }
}
