// Stand-in for the host: a titled dialog window whose content pane the caller fills.
package star.base.neo;

import java.awt.Frame;

import javax.swing.JDialog;

public class NeoDialog extends JDialog
{
  /** The options are the host's dialog flags; the stand-in adds no buttons for them. */
  public NeoDialog(String title, boolean modal, int options)
  {
    super((Frame) null, title, modal);
  }
}
