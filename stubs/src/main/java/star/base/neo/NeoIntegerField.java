// Stand-in for the host: a text field that holds an integer, optionally kept within a range.
package star.base.neo;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/** Its value (getValue) is an Integer; typed text becomes the value on commitEdit, Enter or focus loss. */
public class NeoIntegerField extends JFormattedTextField
{
  public NeoIntegerField(int value)
  {
    super(createFormatter());
    setColumns(6);
    setValue(value);
  }

  public NeoIntegerField(int value, ScalarRange range)
  {
    this(value);
    setRange(range.getMin(), range.getMax());
  }

  public NeoIntegerField(int min, int max, int value)
  {
    this(value);
    setRange(min, max);
  }

  private void setRange(double min, double max)
  {
    NumberFormatter formatter = (NumberFormatter) getFormatter();
    formatter.setMinimum((int) Math.max(min, Integer.MIN_VALUE));
    formatter.setMaximum((int) Math.min(max, Integer.MAX_VALUE));
  }

  private static NumberFormatter createFormatter()
  {
    NumberFormat format = NumberFormat.getIntegerInstance();
    format.setGroupingUsed(false);
    NumberFormatter formatter = new NumberFormatter(format);
    formatter.setValueClass(Integer.class);
    return formatter;
  }

  public int getIntegerValue()
  {
    return ((Number) getValue()).intValue();
  }
}
