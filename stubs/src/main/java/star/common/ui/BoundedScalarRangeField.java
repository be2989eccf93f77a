// Stand-in for the host: a text field that holds a range of values chosen within bounds.
package star.common.ui;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import star.base.neo.BoundedScalarRange;
import star.base.neo.ScalarRange;

/**
 * The value is a BoundedScalarRange, shown as "min, max". A committed text gives a new range with
 * the same bounds; its ends must be in order and, when the bounds are closed, within them.
 */
public class BoundedScalarRangeField extends JFormattedTextField
{
  public BoundedScalarRangeField()
  {
    setFormatterFactory(new DefaultFormatterFactory(new RangeFormatter()));
    setColumns(12);
  }

  private class RangeFormatter extends DefaultFormatter
  {
    RangeFormatter()
    {
      setOverwriteMode(false);
    }

    @Override
    public Object stringToValue(String text) throws ParseException
    {
      String[] parts = text.trim().split("\\s*,\\s*|\\s+");
      if (parts.length != 2)
      {
        throw new ParseException("Not two numbers: " + text, 0);
      }
      double min;
      double max;
      try
      {
        min = Double.parseDouble(parts[0]);
        max = Double.parseDouble(parts[1]);
      }
      catch (NumberFormatException e)
      {
        throw new ParseException("Not two numbers: " + text, 0);
      }
      if (min > max)
      {
        throw new ParseException("The first number is above the second: " + text, 0);
      }
      ScalarRange bounds = ((BoundedScalarRange) BoundedScalarRangeField.this.getValue()).getBounds();
      if (bounds.isClosed() && (min < bounds.getMin() || max > bounds.getMax()))
      {
        throw new ParseException("Not within " + bounds + ": " + text, 0);
      }
      return new BoundedScalarRange(bounds, new ScalarRange(min, max));
    }

    @Override
    public String valueToString(Object value)
    {
      if (value == null)
      {
        return "";
      }
      BoundedScalarRange range = (BoundedScalarRange) value;
      return range.getMin() + ", " + range.getMax();
    }
  }
}
