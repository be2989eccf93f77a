package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import star.base.neo.NeoComboBox;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * This class provides a new type of combo box that used to alert such warning messages or edit warning messages.
 * <B><Different Values></B> is used here as a warning message when multiple objects are selected and the
 * displayed attributes of these values are not the same.
 * <P><B>This class extends <code>NeoComboBox</code> class for usability.</B></P>
 */
public class DifferentValuesNeoComboBox extends NeoComboBox implements DifferentValuesComponent {

  @StarField("<Different Values>")
  private static final String DIFFERENT_VALUES = Localizer.getField("DIFFERENT_VALUES");

  public DifferentValuesNeoComboBox() {
    super();
    this.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Comparison is by reference, which matches only this same constant instance; picking any
        // other item removes the placeholder.
        if (getSelectedItem() != DIFFERENT_VALUES)
          setDifferentValues(false);
      }
    });
  }

  @Override
  public boolean hasDifferentValues() {
    if (getSelectedItem() == DIFFERENT_VALUES)
      return true;
    return false;
  }

  @Override
  public void setDifferentValues(boolean hasDifferentValues) {
    // The placeholder is added at most once. If it is already present, this returns without
    // selecting it. Passing false removes it from the list.
    if (hasDifferentValues) {
      for(int item=0; item<getItemCount(); item++) {
        if (getItemAt(item) == DIFFERENT_VALUES) {
          return;
        }
      }
      addItem(DIFFERENT_VALUES);
      setSelectedItem(DIFFERENT_VALUES);
    } else
      removeItem(DIFFERENT_VALUES);
  }
}
