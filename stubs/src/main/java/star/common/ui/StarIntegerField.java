// Stand-in for the host: a text field that holds a whole number between two bounds.
package star.common.ui;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class StarIntegerField extends JFormattedTextField
{
  /** The field accepts only whole numbers from min to max. */
  public StarIntegerField(int min, int max, int value)
  {
    NumberFormat format = NumberFormat.getIntegerInstance();
    format.setGroupingUsed(false);
    NumberFormatter formatter = new NumberFormatter(format);
    formatter.setValueClass(Integer.class);
    formatter.setMinimum(min);
    formatter.setMaximum(max);
    setFormatterFactory(new DefaultFormatterFactory(formatter));
    setColumns(6);
    setValue(value);
  }

  public int getIntegerValue()
  {
    return ((Number) getValue()).intValue();
  }
}
