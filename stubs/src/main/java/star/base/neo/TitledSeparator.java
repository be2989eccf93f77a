// Stand-in for the host: a separator line with a title, to head a group of rows in a panel.
package star.base.neo;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TitledSeparator extends JPanel
{
  public TitledSeparator(String title)
  {
    super(new BorderLayout(6, 0));
    add(new JLabel(title), BorderLayout.WEST);
    JPanel line = new JPanel(new BorderLayout());
    line.add(new JSeparator(), BorderLayout.CENTER);
    add(line, BorderLayout.CENTER);
  }
}
