// Stand-in for the host: a field with a small button that shows a popup of details (e.g. a diagram).
package star.base.neo;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/** The field in the centre; the details button beside it, its tooltip the hint. */
public class FieldWithDetailsPopup extends JPanel
{
  private final JComponent _component;
  private final JComponent _content;
  private final String _hint;
  private final JButton _detailsButton = new JButton("?");

  private FieldWithDetailsPopup(JComponent component, JComponent content, String hint)
  {
    super(new BorderLayout());
    _component = component;
    _content = content;
    _hint = hint;
    add(_component, BorderLayout.CENTER);
    _detailsButton.setToolTipText(_hint);
    _detailsButton.addActionListener(e -> showDetails());
    add(_detailsButton, BorderLayout.EAST);
  }

  /** Shows the content, or the hint where there is none, in a popup below the button. */
  private void showDetails()
  {
    JPopupMenu popup = new JPopupMenu();
    popup.add(_content != null ? _content : new JLabel(_hint));
    popup.show(_detailsButton, 0, _detailsButton.getHeight());
  }

  public static class Builder
  {
    private JComponent _component;
    private JComponent _content;
    private String _hint;

    public Builder component(JComponent component)
    {
      _component = component;
      return this;
    }

    public Builder content(JComponent content)
    {
      _content = content;
      return this;
    }

    public Builder hint(String hint)
    {
      _hint = hint;
      return this;
    }

    public FieldWithDetailsPopup build()
    {
      return new FieldWithDetailsPopup(_component, _content, _hint);
    }
  }
}
