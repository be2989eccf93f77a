// Stand-in for the host: a text field that holds a scalar quantity's input, its definition and units.
package star.common.ui;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.border.Border;

import star.base.neo.NeoException;
import star.base.neo.NeoSubject;
import star.common.PhysicalQuantityParser;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;
import star.common.UnitsManager;

/**
 * The field shows its input as "definition units" (for example "0.25 m"). When the user commits a
 * changed text (Enter or focus loss), the text is read into the field's input and the
 * value-changed observable is told; {@link #getInput} reads the text into the field's input, which
 * stays the same object until {@link #setValue(ScalarPhysicalQuantityInput)} gives it another. An
 * error that the caller shows is kept as the commit error and shown with a red border and as the
 * tool tip.
 */
public class ScalarPhysicalQuantityField extends JFormattedTextField
{
  private final UnitsManager _unitsManager;
  private ScalarPhysicalQuantityInput _input;
  private String _committedText;
  private String _commitError = null;
  private final NeoSubject _valueChangedObservable = new NeoSubject();
  private final Border _normalBorder;

  public ScalarPhysicalQuantityField(ScalarPhysicalQuantity quantity)
  {
    _unitsManager = quantity.getUnits().getUnitsManager();
    _normalBorder = getBorder();
    setColumns(10);
    setValue(quantity.getInput());
    addActionListener(e -> commit());
    addFocusListener(new FocusAdapter()
    {
      @Override
      public void focusLost(FocusEvent e)
      {
        commit();
      }
    });
  }

  /** Shows the given input; the field holds this object from now on. */
  public void setValue(ScalarPhysicalQuantityInput input)
  {
    _input = input;
    Units units = input.getUnits();
    setText(units == null ? input.getDefinition() : input.getDefinition() + " " + units);
    _committedText = getText();
  }

  /** The field's input, with the definition and units now in the text when the text parses. */
  public ScalarPhysicalQuantityInput getInput()
  {
    PhysicalQuantityParser.ParseResult pr = parse();
    if (pr.definition != null)
    {
      _input.setDefinition(pr.definition);
      if (pr.units != null)
      {
        _input.setUnits(pr.units);
      }
    }
    return _input;
  }

  /**
   * The value in the text, in SI: the number converted from the units typed, or from the input's
   * units when none are typed.
   *
   * @throws NeoException when the text is not a number with units
   */
  public double getDoubleValue()
  {
    PhysicalQuantityParser.ParseResult pr = parse();
    if (pr.definition == null)
    {
      throw new NeoException("Not a valid value: " + getText());
    }
    double value;
    try
    {
      value = Double.parseDouble(pr.definition.trim());
    }
    catch (NumberFormatException e)
    {
      throw new NeoException("Not a number: " + pr.definition);
    }
    Units units = pr.units != null ? pr.units : _input.getUnits();
    return units == null ? value : units.convertInput(value);
  }

  /** True when the text parses to a definition. */
  @Override
  public boolean isEditValid()
  {
    return parse().definition != null;
  }

  /** Shows the error, or clears it when null or empty. */
  public void showError(String error)
  {
    _commitError = error;
    boolean hasError = error != null && !error.isEmpty();
    setBorder(hasError ? BorderFactory.createLineBorder(Color.RED) : _normalBorder);
    setToolTipText(hasError ? error : null);
  }

  /** The error last shown, or null. */
  public String getCommitError()
  {
    return _commitError;
  }

  public NeoSubject getValueChangedObservable()
  {
    return _valueChangedObservable;
  }

  private void commit()
  {
    if (!getText().equals(_committedText))
    {
      _committedText = getText();
      getInput();
      _valueChangedObservable.notifyObservers();
    }
  }

  private PhysicalQuantityParser.ParseResult parse()
  {
    return PhysicalQuantityParser.parse(getText(), _unitsManager);
  }
}
