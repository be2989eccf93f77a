/*
 * Panel showing a single right-aligned label at the top of a BorderLayout, which
 * setUnitsLabelEnabled can grey out.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UnitsLabelPanel
  extends JPanel
{
  private JLabel _unitsLabel = null;

  public UnitsLabelPanel(String labelName)
  {
    super(new BorderLayout(0, 0));
    this._unitsLabel = new JLabel(labelName, SwingConstants.RIGHT);

    add(this._unitsLabel, BorderLayout.NORTH);
  }

  public void setUnitsLabelEnabled(boolean b)
  {
    this._unitsLabel.setEnabled(b);
  }
}
