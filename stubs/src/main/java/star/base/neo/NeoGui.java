// Stand-in for the host: the client's helpers that build panels, gaps, borders and simple dialogs.
package star.base.neo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Gaps: minimum 2, related 6, unrelated 12 pixels. A group layout lays rows of components out in
 * aligned columns.
 */
public final class NeoGui
{
  private static final int MINIMUM_GAP = 2;
  private static final int RELATED_GAP = 6;
  private static final int UNRELATED_GAP = 12;

  private NeoGui()
  {
  }

  // ---- group layout ----

  public static JPanel createGroupLayoutPanel(List<List<? extends Component>> rows)
  {
    return createGroupLayoutPanel(rows, RELATED_GAP, RELATED_GAP);
  }

  public static JPanel createGroupLayoutPanel(List<List<? extends Component>> rows, int gap)
  {
    return createGroupLayoutPanel(rows, gap, gap);
  }

  public static JPanel createGroupLayoutPanel(List<List<? extends Component>> rows, int hgap, int vgap)
  {
    return createGroupLayoutPanel(rows, hgap, vgap, Collections.<Integer>emptyList());
  }

  public static JPanel createGroupLayoutPanel(List<List<? extends Component>> rows, int hgap, int vgap,
    List<Integer> fixedColumns)
  {
    JPanel panel = new JPanel();
    applyGroupLayoutTo(panel, rows, hgap, vgap, fixedColumns);
    return panel;
  }

  public static void applyGroupLayoutTo(Container panel, List<List<? extends Component>> rows)
  {
    applyGroupLayoutTo(panel, rows, RELATED_GAP, RELATED_GAP);
  }

  public static void applyGroupLayoutTo(Container panel, List<List<? extends Component>> rows, int gap)
  {
    applyGroupLayoutTo(panel, rows, gap, gap);
  }

  public static void applyGroupLayoutTo(Container panel, List<List<? extends Component>> rows, int hgap, int vgap)
  {
    applyGroupLayoutTo(panel, rows, hgap, vgap, Collections.<Integer>emptyList());
  }

  /**
   * Replaces the panel's content with the rows: row r's component c sits in column c, the last
   * component of a row spans the columns left over, so a one-component row takes the full width.
   * Columns keep their components' preferred width when listed in fixedColumns; the others share
   * the extra width. hgap separates columns, vgap rows.
   */
  public static void applyGroupLayoutTo(Container panel, List<List<? extends Component>> rows, int hgap, int vgap,
    List<Integer> fixedColumns)
  {
    panel.removeAll();
    panel.setLayout(new GridBagLayout());
    for (int r = 0; r < rows.size(); r++)
    {
      List<? extends Component> row = rows.get(r);
      for (int c = 0; c < row.size(); c++)
      {
        boolean last = c == row.size() - 1;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = c;
        gbc.gridy = r;
        gbc.gridwidth = last ? GridBagConstraints.REMAINDER : 1;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(r == 0 ? 0 : vgap, c == 0 ? 0 : hgap, 0, 0);
        if (fixedColumns.contains(c))
        {
          gbc.fill = GridBagConstraints.NONE;
          gbc.weightx = 0.0;
        }
        else
        {
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.weightx = 1.0;
        }
        panel.add(row.get(c), gbc);
      }
    }
  }

  // ---- panels ----

  public static JPanel createBorderPanel()
  {
    return new JPanel(new BorderLayout());
  }

  /** Components side by side with no gap; callers add struts. */
  public static JPanel createHorizontalPanel()
  {
    return new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
  }

  public static JPanel createHorizontalBoxPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    return panel;
  }

  public static JPanel createVerticalBoxPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    return panel;
  }

  /** A horizontal box with the component in its middle. */
  public static JPanel createCenteredHorizontalBoxPanel(JComponent component)
  {
    JPanel panel = createHorizontalBoxPanel();
    panel.add(Box.createHorizontalGlue());
    panel.add(component);
    panel.add(Box.createHorizontalGlue());
    return panel;
  }

  public static JPanel createVerticalPanel()
  {
    return createVerticalPanel(RELATED_GAP);
  }

  /** Components one below the other, each the panel's full width, gap pixels apart. */
  public static JPanel createVerticalPanel(int gap)
  {
    JPanel panel = new JPanel();
    setVerticalLayout(panel, gap);
    return panel;
  }

  public static void setVerticalLayout(Container panel)
  {
    setVerticalLayout(panel, RELATED_GAP);
  }

  public static void setVerticalLayout(Container panel, int gap)
  {
    panel.setLayout(new VerticalLayout(gap));
  }

  /** Enables or disables the component and everything inside it. */
  public static void setEnabled(Component component, boolean enabled)
  {
    component.setEnabled(enabled);
    if (component instanceof Container)
    {
      for (Component child : ((Container) component).getComponents())
      {
        setEnabled(child, enabled);
      }
    }
  }

  // ---- gaps ----

  public static Component minimumVerticalStrut()
  {
    return Box.createVerticalStrut(MINIMUM_GAP);
  }

  public static Component relatedVerticalStrut()
  {
    return Box.createVerticalStrut(RELATED_GAP);
  }

  public static Component unrelatedVerticalStrut()
  {
    return Box.createVerticalStrut(UNRELATED_GAP);
  }

  public static Component relatedHorizontalStrut()
  {
    return Box.createHorizontalStrut(RELATED_GAP);
  }

  // ---- borders ----

  public static TitledBorder createTitledBorder(String title)
  {
    return BorderFactory.createTitledBorder(title);
  }

  /** Room around a field's text. */
  public static Border createSpacedBorder()
  {
    return BorderFactory.createEmptyBorder(MINIMUM_GAP, MINIMUM_GAP, MINIMUM_GAP, MINIMUM_GAP);
  }

  /** The margin of a dialog's content. */
  public static Border createDialogContentBorder()
  {
    return BorderFactory.createEmptyBorder(UNRELATED_GAP, UNRELATED_GAP, UNRELATED_GAP, UNRELATED_GAP);
  }

  // ---- dialogs ----

  /** Asks a yes/no question; true for yes. */
  public static boolean showYesNoDialog(String title, String message, Component parent)
  {
    return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION)
      == JOptionPane.YES_OPTION;
  }

  /** Asks for a line of text, starting from the initial text; cancelling gives "". */
  public static String showInputDialog(String message, String initialValue, Component parent)
  {
    String answer = JOptionPane.showInputDialog(parent, message, initialValue);
    return answer == null ? "" : answer;
  }
}
