package star.quickobjects.ui;

import java.awt.event.FocusEvent;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoObservable;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * This class provides a new type of NeoDoubleField that used to alert or make a warning message when different values existed.
 * When users select multiple objects and want to change the property at the same time,
 * they might get confused when seeing only one value displayed in the field. This field will display "<Different Values>" in the field
 * if they are different values in the properties.
 * When the edited text is not valid and the field showed different values before, the
 * warning message is restored and no data change is triggered.
 */
public class DifferentValuesDoubleField extends NeoDoubleField implements DifferentValuesComponent {

  @StarField("<Different Values>")
  private static final String DIFFERENT_VALUES = Localizer.getField("DIFFERENT_VALUES");

  /**
   * Records whether the placeholder was showing when focus arrived, so focus loss can tell a
   * replaced placeholder from a normal edit.
   */
  private boolean _differentValuesOnFocusGained = false;

  private NeoObservable editedObservable;

  private double _lastAppliedValue;

  /**
   * Set to false while the placeholder is shown, so the next hasChanged reports a change once
   * without comparing values.
   */
  private boolean _checkLastValue;

  public DifferentValuesDoubleField(final double initialValue, final double minValue, double maxValue) {
    super(minValue, maxValue, initialValue);

    _lastAppliedValue = initialValue;

    _checkLastValue = true;
  }

  // An acceptable approach for determining whether to actually do an "Update" to an object as a result of editing
  // in a text field.
  //
  public boolean hasChanged() {
    // The placeholder text never counts as a change.
    if (super.getText().equals(DIFFERENT_VALUES))
      return false;

    // Exact double comparison against the value recorded at construction or by
    // resetLastAppliedValue.
    if (_checkLastValue)
      return getDoubleValue() != _lastAppliedValue;
    else {
      _checkLastValue = true;
      return true; // Don't do this more than once
    }
  }

  /**
   * Created on first use.
   */
  public NeoObservable getEditedObservable() {
    if (editedObservable == null)
      editedObservable = new NeoObservable();
    return editedObservable;
  }

  protected void processFocusEvent(FocusEvent e) {
    switch (e.getID()) {
      case FocusEvent.FOCUS_LOST:
        // If the placeholder is still shown, only the selection is cleared; an invalid edit that
        // replaced the placeholder restores it. Otherwise the event is passed on, and observers
        // are notified: always if the field started with the placeholder, or else only if the
        // value changed.
        if (hasDifferentValues())
          select(0, 0);
        else if (!isEditValid() && _differentValuesOnFocusGained)
          setDifferentValues(true);
        else {
          super.processFocusEvent(e);

          if (_differentValuesOnFocusGained)
            getEditedObservable().notifyObservers();
          else { // as-is (didn't start out with different values)
            if (hasChanged())
              getEditedObservable().notifyObservers();
          }
        }
        break;

      case FocusEvent.FOCUS_GAINED:
        // Read before super handles the event, while the text is still the placeholder.
        _differentValuesOnFocusGained = hasDifferentValues();
        super.processFocusEvent(e);
        break;
    }
  }

  @Override
  public boolean hasDifferentValues() {
    return super.getText().equals(DIFFERENT_VALUES);
  }

  @Override
  public void setDifferentValues(boolean hasDifferentValues) {
    // Passing false does nothing; the placeholder stays until the text is replaced.
    if (hasDifferentValues) {
      super.setText(DIFFERENT_VALUES);
      _checkLastValue = false;
    }
  }

  /**
   * Call after applying, so later edits are compared with the applied value.
   */
  public void resetLastAppliedValue() {
    _lastAppliedValue = getDoubleValue();
  }
}
