// Stand-in for the host: the list of a panel's named options and the one selected.
package star.base.neo;

import javax.swing.DefaultComboBoxModel;

public class NeoDefaultOptionModel extends DefaultComboBoxModel<String>
{
  public NeoDefaultOptionModel(String selectedOption)
  {
    setSelectedItem(selectedOption);
  }
}
