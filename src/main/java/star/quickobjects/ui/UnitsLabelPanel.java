package star.quickobjects.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UnitsLabelPanel
  extends JPanel
{
  private JLabel _unitsLabel = null;

  public UnitsLabelPanel(String labelName)
  {
    super(new BorderLayout(0, 0));
    // The value 4 is SwingConstants.RIGHT, so the text is right-aligned.
    this._unitsLabel = new JLabel(labelName, 4);

    // "North" is BorderLayout.NORTH, which keeps the label at the top edge.
    add(this._unitsLabel, "North");
  }

  public void setUnitsLabelEnabled(boolean b)
  {
    this._unitsLabel.setEnabled(b);
  }
}
