// Stand-in for the host: a text field that holds a list of reals and shows them with their units.
package star.common.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import star.base.neo.DoubleVector;
import star.common.DoubleVectorWithUnits;
import star.common.Units;

/**
 * The values, in the field's units, are shown separated by commas; the units' suffix is shown at
 * the right end.
 */
public class DoubleVectorWithUnitsField extends JFormattedTextField
{
  private final Units _units;

  public DoubleVectorWithUnitsField(DoubleVector values, Units units)
  {
    _units = units;
    setFormatterFactory(new DefaultFormatterFactory(new VectorFormatter()));
    setColumns(12);
    JLabel unitsLabel = new JLabel(units == null ? "" : " " + units.toString() + " ");
    setLayout(new BorderLayout());
    add(unitsLabel, BorderLayout.EAST);
    Insets m = getMargin();
    setMargin(new Insets(m.top, m.left, m.bottom, unitsLabel.getPreferredSize().width));
    setDoubleValues(values);
  }

  /** Shows a copy of the given values, taken in the field's units. */
  public void setDoubleValues(DoubleVector values)
  {
    setValue(new DoubleVector(values));
  }

  public DoubleVectorWithUnits getDoubleVectorWithUnits()
  {
    return new DoubleVectorWithUnits(new DoubleVector((DoubleVector) getValue()), _units);
  }

  /** Reads and writes reals separated by commas. */
  private static class VectorFormatter extends DefaultFormatter
  {
    VectorFormatter()
    {
      setOverwriteMode(false);
      setValueClass(DoubleVector.class);
    }

    @Override
    public Object stringToValue(String text) throws ParseException
    {
      try
      {
        return DoubleVector.valueOf(text);
      }
      catch (NumberFormatException e)
      {
        throw new ParseException("Not a list of numbers: " + text, 0);
      }
    }

    @Override
    public String valueToString(Object value)
    {
      if (value == null)
      {
        return "";
      }
      StringBuilder sb = new StringBuilder();
      for (Double d : (DoubleVector) value)
      {
        if (sb.length() > 0)
        {
          sb.append(", ");
        }
        sb.append(d);
      }
      return sb.toString();
    }
  }
}
