// Stand-in for the host: the widget-panel area of a scene, where an edit panel is shown.
package star.vis;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.coremodule.ui.ButtonModeAndAuxiliaryPosition;
import star.coremodule.ui.SourceEditorPanel;

/**
 * Holds the scene's current edit panel and shows it once {@link #showWidgetPanel()} is called.
 * The panel keeps its own buttons; the button mode, the accept state and the auxiliary panel are
 * handed on to it. The area keeps the mode last set and gives it to each panel put in. A busy
 * label sits below the panel.
 */
public class SceneWidgetControl extends JPanel
{
  private SourceEditorPanel _panel;
  private ButtonModeAndAuxiliaryPosition.Mode _mode;
  private final JLabel _busyLabel = new JLabel("Busy...");

  public SceneWidgetControl()
  {
    super(new BorderLayout());
    _busyLabel.setVisible(false);
    add(_busyLabel, BorderLayout.SOUTH);
  }

  /** Replaces the panel in the area; the area stays hidden until the panel is shown. */
  void setWidgetPanel(SourceEditorPanel panel)
  {
    if (_panel != null)
    {
      remove(_panel);
    }
    _panel = panel;
    setVisible(false);
    if (panel != null)
    {
      setMode(_mode);
      add(panel, BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }

  void showWidgetPanel()
  {
    setVisible(_panel != null);
    revalidate();
    repaint();
  }

  public SourceEditorPanel getWidgetPanel()
  {
    return _panel;
  }

  public void setAcceptEnabled(boolean enabled)
  {
    if (_panel != null)
    {
      _panel.setAcceptEnabled(enabled);
    }
  }

  public void setModeToApplyClose()
  {
    setMode(ButtonModeAndAuxiliaryPosition.Mode.ApplyClose);
  }

  public void setModeToClose()
  {
    setMode(ButtonModeAndAuxiliaryPosition.Mode.Close);
  }

  public void setModeToOkCancel()
  {
    setMode(ButtonModeAndAuxiliaryPosition.Mode.OkCancel);
  }

  private void setMode(ButtonModeAndAuxiliaryPosition.Mode mode)
  {
    _mode = mode;
    if (_panel != null && mode != null)
    {
      _panel.setMode(mode);
    }
  }

  public void setAuxPanel(JComponent auxPanel)
  {
    if (_panel != null)
    {
      _panel.setAuxPanel(auxPanel);
    }
  }

  public void setAuxPanel(JComponent auxPanel, ButtonModeAndAuxiliaryPosition.AuxiliaryPosition position)
  {
    if (_panel != null)
    {
      _panel.setAuxPanel(auxPanel, position);
    }
  }

  public void showBusyLabel(boolean busy)
  {
    _busyLabel.setVisible(busy);
  }
}
