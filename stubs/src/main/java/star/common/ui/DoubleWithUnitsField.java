// Stand-in for the host: a text field that holds a real number and shows it with its units.
package star.common.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import star.base.neo.NeoObservable;
import star.common.DoubleWithUnits;
import star.common.Units;

/**
 * The number is kept in the field's units; the units' suffix is shown at the right end. A value
 * the user commits (Enter or focus loss) or that is set without "Silently" tells the edited
 * observable; a change of units tells the units-changed observable.
 */
public class DoubleWithUnitsField extends JFormattedTextField
{
  private Units _units;
  private final JLabel _unitsLabel = new JLabel();
  private final RealFormatter _formatter;
  private final NeoObservable _editedObservable = new NeoObservable();
  private final NeoObservable _unitsChangedObservable = new NeoObservable();
  private boolean _silent = false;

  public DoubleWithUnitsField(double value, Units units)
  {
    this(value, units, -Double.MAX_VALUE, Double.MAX_VALUE);
  }

  /** The field accepts only numbers from min to max, in its units. */
  public DoubleWithUnitsField(double value, Units units, double min, double max)
  {
    _formatter = new RealFormatter(min, max);
    setFormatterFactory(new DefaultFormatterFactory(_formatter));
    setColumns(8);
    setLayout(new BorderLayout());
    add(_unitsLabel, BorderLayout.EAST);
    setValue(Double.valueOf(value));
    showUnits(units);
    addPropertyChangeListener("value", e -> {
      if (!_silent)
      {
        _editedObservable.notifyObservers();
      }
    });
  }

  /** The value in the field's units. */
  public double getDoubleValue()
  {
    return ((Number) getValue()).doubleValue();
  }

  public void setDoubleValue(double value)
  {
    setValue(Double.valueOf(value));
  }

  /** Sets the value without telling the edited observable. */
  public void setDoubleValueSilently(double value)
  {
    _silent = true;
    try
    {
      setValue(Double.valueOf(value));
    }
    finally
    {
      _silent = false;
    }
  }

  /** The value converted to SI. */
  public double getSIValue()
  {
    return _units.convertInput(getDoubleValue());
  }

  /** Sets the value from an SI value, converted to the field's units. */
  public void setSIValue(double siValue)
  {
    setDoubleValue(_units.convertOutput(siValue));
  }

  public void setSIValueSilently(double siValue)
  {
    setDoubleValueSilently(_units.convertOutput(siValue));
  }

  public Units getUnits()
  {
    return _units;
  }

  /** Changes the units; the number is kept as it is. */
  public void setUnits(Units units)
  {
    if (units != _units)
    {
      showUnits(units);
      _unitsChangedObservable.notifyObservers(units);
    }
  }

  /** Sets the number, in the given units, and the units. */
  public void set(double value, Units units)
  {
    setUnits(units);
    setDoubleValue(value);
  }

  public void setValue(DoubleWithUnits value)
  {
    set(value.getRawValue(), value.getUnits());
  }

  public DoubleWithUnits getDoubleWithUnits()
  {
    return new DoubleWithUnits(getDoubleValue(), _units);
  }

  /** Why the text now in the field cannot be committed, or null if it can. */
  public String getCommitError()
  {
    try
    {
      _formatter.stringToValue(getText());
      return null;
    }
    catch (ParseException e)
    {
      return e.getMessage();
    }
  }

  public NeoObservable getEditedObservable()
  {
    return _editedObservable;
  }

  public NeoObservable getUnitsChangedObservable()
  {
    return _unitsChangedObservable;
  }

  private void showUnits(Units units)
  {
    _units = units;
    _unitsLabel.setText(units == null ? "" : " " + units.toString() + " ");
    Insets m = getMargin();
    setMargin(new Insets(m.top, m.left, m.bottom, _unitsLabel.getPreferredSize().width));
    revalidate();
    repaint();
  }

  /** Reads and writes a real number between a lower and an upper bound. */
  private static class RealFormatter extends DefaultFormatter
  {
    private final double _min;
    private final double _max;

    RealFormatter(double min, double max)
    {
      _min = min;
      _max = max;
      setOverwriteMode(false);
      setValueClass(Double.class);
    }

    @Override
    public Object stringToValue(String text) throws ParseException
    {
      double d;
      try
      {
        d = Double.parseDouble(text.trim());
      }
      catch (NumberFormatException e)
      {
        throw new ParseException("Not a number: " + text, 0);
      }
      if (d < _min || d > _max)
      {
        throw new ParseException("Not between " + _min + " and " + _max + ": " + text, 0);
      }
      return Double.valueOf(d);
    }

    @Override
    public String valueToString(Object value)
    {
      return value == null ? "" : value.toString();
    }
  }
}
