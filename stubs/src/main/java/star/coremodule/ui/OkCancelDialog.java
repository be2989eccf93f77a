// Stand-in for the host: a modal dialog holding a panel, with OK, Cancel and Help.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarDialog;

/**
 * show() builds the dialog around the subclass's content, titled by its @StarDialog, calls
 * onOpen() and waits until it closes: OK calls onOk(), Cancel or closing the window onCancel().
 * The stand-in has no help pages, so Help closes nothing and shows nothing.
 */
public abstract class OkCancelDialog
{
  public static final String LBL_OK = "OK";
  private static final String LBL_CANCEL = "Cancel";
  public static final String LBL_HELP = "Help";

  private JDialog _dialog;
  private boolean _applyEnabled = true;

  protected abstract Component getContent(SimulationProcessObject spo);

  /** The labels of the dialog's buttons, in order. */
  protected Object[] getOptions()
  {
    return new Object[] { LBL_OK, LBL_CANCEL, LBL_HELP };
  }

  protected void onOpen()
  {
  }

  protected void onOk()
  {
  }

  protected void onCancel()
  {
  }

  public JDialog getDialog()
  {
    return _dialog;
  }

  /** Enables or disables the OK button. */
  public void enableApply(boolean enabled)
  {
    _applyEnabled = enabled;
    if (_dialog != null)
    {
      Component ok = findOption(_dialog, LBL_OK);
      if (ok != null)
      {
        ok.setEnabled(enabled);
      }
    }
  }

  /** The button of the container (or of its descendants) with the label, or null. */
  public static Component findOption(Container container, String label)
  {
    for (Component c : container.getComponents())
    {
      if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()))
      {
        return c;
      }
      if (c instanceof Container)
      {
        Component found = findOption((Container) c, label);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  public void show(SimulationProcessObject spo)
  {
    show(spo, null);
  }

  /** Shows the dialog over the parent component (null: centred on the screen). */
  public void show(SimulationProcessObject spo, Component parent)
  {
    StarDialog title = getClass().getAnnotation(StarDialog.class);
    _dialog = new JDialog((Frame) null, title == null ? "" : title.title(), true);
    _dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    _dialog.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        onCancel();
        _dialog.dispose();
      }
    });

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (Object option : getOptions())
    {
      String label = String.valueOf(option);
      JButton button = new JButton(label);
      if (LBL_OK.equals(label))
      {
        button.setEnabled(_applyEnabled);
        button.addActionListener(e ->
        {
          onOk();
          _dialog.dispose();
        });
      }
      else if (LBL_CANCEL.equals(label))
      {
        button.addActionListener(e ->
        {
          onCancel();
          _dialog.dispose();
        });
      }
      buttons.add(button);
    }

    _dialog.getContentPane().setLayout(new BorderLayout());
    _dialog.getContentPane().add(getContent(spo), BorderLayout.CENTER);
    _dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    _dialog.pack();
    _dialog.setLocationRelativeTo(parent);
    onOpen();
    _dialog.setVisible(true);
  }
}
