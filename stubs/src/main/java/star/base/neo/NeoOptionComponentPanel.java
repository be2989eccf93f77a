// Stand-in for the host: a titled panel that offers named options and shows the component of the selected one.
package star.base.neo;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Options are added with addOption, then complete() lays the panel out: a chooser of the options
 * above the selected option's component.
 */
public class NeoOptionComponentPanel extends JPanel
{
  private final NeoDefaultOptionModel _model;
  private final JComboBox<String> _chooser;
  private final CardLayout _cards = new CardLayout();
  private final JPanel _cardPanel = new JPanel(_cards);

  public NeoOptionComponentPanel(String title, NeoDefaultOptionModel model)
  {
    super(new BorderLayout(0, 6));
    _model = model;
    _chooser = new JComboBox<String>(_model);
    setBorder(NeoGui.createTitledBorder(title));
    _chooser.addActionListener(e -> setSelectedComponent(getSelected()));
  }

  public void addOption(String option, JComponent component)
  {
    _model.addElement(option);
    _cardPanel.add(component, option);
  }

  /** Lays the panel out once every option is added, showing the selected option's component. */
  public void complete()
  {
    add(_chooser, BorderLayout.NORTH);
    add(_cardPanel, BorderLayout.CENTER);
    setSelectedComponent(getSelected());
  }

  public void setSelected(String option)
  {
    if (option.equals(getSelected()))
    {
      setSelectedComponent(option);
    }
    else
    {
      // the chooser's listener shows the option's component
      _model.setSelectedItem(option);
    }
  }

  public String getSelected()
  {
    return (String) _model.getSelectedItem();
  }

  /** Shows the component of the given option. */
  protected void setSelectedComponent(String option)
  {
    if (option != null)
    {
      _cards.show(_cardPanel, option);
    }
  }
}
