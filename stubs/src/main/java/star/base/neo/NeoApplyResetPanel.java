// Stand-in for the host: a panel of edit fields whose values the owner applies or resets.
package star.base.neo;

import javax.swing.JPanel;

public class NeoApplyResetPanel extends JPanel
{
  public NeoApplyResetPanel()
  {
  }
}
