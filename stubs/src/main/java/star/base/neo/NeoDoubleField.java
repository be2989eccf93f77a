// Stand-in for the host: a text field that holds a double, optionally kept within a minimum and maximum.
package star.base.neo;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/** Its value (getValue) is a Double; typed text becomes the value on commitEdit, Enter or focus loss. */
public class NeoDoubleField extends JFormattedTextField
{
  public NeoDoubleField(double value)
  {
    super(createFormatter());
    setColumns(8);
    setValue(value);
  }

  public NeoDoubleField(double min, double max, double value)
  {
    this(value);
    NumberFormatter formatter = (NumberFormatter) getFormatter();
    formatter.setMinimum(min);
    formatter.setMaximum(max);
  }

  private static NumberFormatter createFormatter()
  {
    NumberFormat format = NumberFormat.getNumberInstance();
    format.setGroupingUsed(false);
    format.setMaximumFractionDigits(12);
    NumberFormatter formatter = new NumberFormatter(format);
    formatter.setValueClass(Double.class);
    return formatter;
  }

  public double getDoubleValue()
  {
    return ((Number) getValue()).doubleValue();
  }
}
