// Stand-in for the host: a modal dialog that shows an error message.
package star.coremodule.ui;

import javax.swing.JOptionPane;

public class ErrorDialog
{
  private final String _message;

  public ErrorDialog(String message)
  {
    _message = message;
  }

  public void show()
  {
    JOptionPane.showMessageDialog(null, _message, "Error", JOptionPane.ERROR_MESSAGE);
  }
}
