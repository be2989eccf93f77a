// Stand-in for the host: a modal dialog holding a panel, with Apply and Close.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarDialog;

/**
 * show() builds the dialog around the subclass's content, titled by its @StarDialog, and waits
 * until it closes. Apply calls onApply() and keeps the dialog open; it starts disabled, as nothing
 * has changed yet. Close or closing the window calls onClose(). The initial option gets the focus.
 */
public abstract class ApplyCloseDialog
{
  private static final String LBL_APPLY = "Apply";
  private static final String LBL_CLOSE = "Close";

  private JDialog _dialog;
  private JButton _applyButton;
  private boolean _applyEnabled = false;

  protected abstract Component getContent(SimulationProcessObject spo);

  /** The label of the button that has the focus first; null for none. */
  protected Object getInitialOption()
  {
    return LBL_APPLY;
  }

  public void onApply()
  {
  }

  public void onClose()
  {
  }

  public void enableApply(boolean enabled)
  {
    _applyEnabled = enabled;
    if (_applyButton != null)
    {
      _applyButton.setEnabled(enabled);
    }
  }

  public void show(SimulationProcessObject spo)
  {
    StarDialog title = getClass().getAnnotation(StarDialog.class);
    _dialog = new JDialog((Frame) null, title == null ? "" : title.title(), true);
    _dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    _dialog.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        close();
      }
    });

    _applyButton = new JButton(LBL_APPLY);
    _applyButton.setEnabled(_applyEnabled);
    _applyButton.addActionListener(e -> onApply());
    JButton closeButton = new JButton(LBL_CLOSE);
    closeButton.addActionListener(e -> close());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(_applyButton);
    buttons.add(closeButton);

    _dialog.getContentPane().setLayout(new BorderLayout());
    _dialog.getContentPane().add(getContent(spo), BorderLayout.CENTER);
    _dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    _dialog.pack();
    Object initial = getInitialOption();
    if (LBL_APPLY.equals(initial))
    {
      _dialog.getRootPane().setDefaultButton(_applyButton);
    }
    else if (LBL_CLOSE.equals(initial))
    {
      _dialog.getRootPane().setDefaultButton(closeButton);
    }
    _dialog.setVisible(true);
  }

  private void close()
  {
    onClose();
    _dialog.dispose();
  }
}
