// Stand-in for the host: a text field that holds a scalar input bounded by its range.
package star.common.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import star.common.BoundedScalarInput;

/**
 * The value is a BoundedScalarInput; its number is shown, its units' suffix at the right end. A
 * committed text gives a new input, a copy of the current one with the number typed, which must
 * lie within the input's range when that range is closed.
 */
public class BoundedScalarField extends JFormattedTextField
{
  private final JLabel _unitsLabel = new JLabel();

  /**
   * @param input the value to show
   * @param format how the number is written; null writes it in full
   */
  public BoundedScalarField(BoundedScalarInput input, NumberFormat format)
  {
    setFormatterFactory(new DefaultFormatterFactory(new InputFormatter(format)));
    setColumns(8);
    setLayout(new BorderLayout());
    add(_unitsLabel, BorderLayout.EAST);
    addPropertyChangeListener("value", e -> showUnits());
    setValue(input);
    showUnits();
  }

  /** Shows the input; the field keeps this same object until a new text is committed. */
  public void setValue(BoundedScalarInput input)
  {
    super.setValue(input);
    // The same object, changed since, fires no property change: show its units again.
    showUnits();
  }

  private void showUnits()
  {
    BoundedScalarInput input = (BoundedScalarInput) getValue();
    _unitsLabel.setText(input == null || input.getUnits() == null ? "" : " " + input.getUnits() + " ");
    Insets m = getMargin();
    setMargin(new Insets(m.top, m.left, m.bottom, _unitsLabel.getPreferredSize().width));
    revalidate();
  }

  private class InputFormatter extends DefaultFormatter
  {
    private final NumberFormat _format;

    InputFormatter(NumberFormat format)
    {
      _format = format;
      setOverwriteMode(false);
    }

    @Override
    public Object stringToValue(String text) throws ParseException
    {
      double d;
      try
      {
        d = _format == null ? Double.parseDouble(text.trim()) : _format.parse(text.trim()).doubleValue();
      }
      catch (NumberFormatException e)
      {
        throw new ParseException("Not a number: " + text, 0);
      }
      BoundedScalarInput current = (BoundedScalarInput) BoundedScalarField.this.getValue();
      if (current.getRange().isClosed()
        && (d < current.getRange().getMin() || d > current.getRange().getMax()))
      {
        throw new ParseException("Not within " + current.getRange() + ": " + text, 0);
      }
      BoundedScalarInput input = new BoundedScalarInput(current);
      input.setValue(d);
      return input;
    }

    @Override
    public String valueToString(Object value)
    {
      if (value == null)
      {
        return "";
      }
      double d = ((BoundedScalarInput) value).getValue();
      return _format == null ? Double.toString(d) : _format.format(d);
    }
  }
}
