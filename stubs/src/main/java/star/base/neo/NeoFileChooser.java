// Stand-in for the host: the client's file chooser, a plain Swing file chooser.
package star.base.neo;

import javax.swing.JFileChooser;

public class NeoFileChooser extends JFileChooser
{
  public NeoFileChooser()
  {
  }
}
