// Stand-in for the host: an edit panel shown in a scene's widget-panel area, with its own buttons.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import star.coremodule.SimulationProcessObject;
import star.vis.Scene;

/**
 * A vertical panel whose last row is its button bar: the auxiliary panel on the left (the one
 * position there is), then the buttons of its mode. OK applies and closes (onApply(), then
 * onClose() once the work that onApply() queued on the event thread has run); Apply applies;
 * Cancel cancels and closes (onCancel(), onClose()); Close closes (onClose()).
 * The buttons are made once; the mode picks those shown and enabling changes them. Closing takes
 * the panel out of its scene's widget-panel area. Rows added later go above the button bar, and
 * removeAll() keeps it.
 */
public class SourceEditorPanel extends JPanel implements ButtonModeAndAuxiliaryPosition
{
  protected Scene _scene;
  private Mode _mode = Mode.OkCancel;
  private JComponent _auxPanel;
  private final JPanel _buttonBar = new JPanel(new BorderLayout());
  private final JPanel _buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  private final JButton _ok = button("OK", () ->
  {
    onApply();
    SecondaryLoop applied = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
    SwingUtilities.invokeLater(applied::exit);
    applied.enter();
    close();
  });
  private final JButton _cancel = button("Cancel", () ->
  {
    onCancel();
    close();
  });
  private final JButton _apply = button("Apply", this::onApply);
  private final JButton _close = button("Close", this::close);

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
    _buttons.removeAll();
    for (JButton b : _mode == Mode.OkCancel ? new JButton[] {_ok, _cancel}
      : _mode == Mode.ApplyClose ? new JButton[] {_apply, _close} : new JButton[] {_close})
    {
      _buttons.add(b);
    }
    _buttonBar.add(_buttons, BorderLayout.EAST);
    _buttonBar.revalidate();
    _buttonBar.repaint();
  }

  private static JButton button(String label, Runnable action)
  {
    JButton b = new JButton(label);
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
   * The input is valid when every formatted field in the panel holds a valid edit; when it is not,
   * the button that applies is greyed (the panel itself decides when it is enabled).
   */
  protected boolean validateInput()
  {
    boolean valid = allEditsValid(this);
    if (!valid)
    {
      setAcceptEnabled(false);
    }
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
    _ok.setEnabled(enabled);
    _apply.setEnabled(enabled);
  }

  /** Enables the buttons that apply and that close. */
  public void setAcceptCloseEnabled(boolean enabled)
  {
    setAcceptEnabled(enabled);
    _cancel.setEnabled(enabled);
    _close.setEnabled(enabled);
  }

  /** Enables the button that applies and the auxiliary panel; the way out stays as it is. */
  public void setWidgetControlsEnabled(boolean enabled)
  {
    setAcceptEnabled(enabled);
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
