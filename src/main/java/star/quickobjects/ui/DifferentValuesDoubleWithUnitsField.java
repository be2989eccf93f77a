/*
 * A double-with-units field that can show the "<Different Values>" marker for mixed selections. On
 * focus loss, a marker that is still shown stays with its selection cleared, an invalid edit that
 * began on the marker restores it, and any other case runs normal focus handling. Edited observers
 * are notified only when the field held the marker at focus gain, so ordinary edits rely on the
 * superclass alone.
 */
package star.quickobjects.ui;

import java.awt.event.FocusEvent;

import star.common.Units;
import star.common.ui.DoubleWithUnitsField;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * This class provides a new type of <code>DoubleWithUnitsField</code>
 * that used to alert or make a warning message when different values existed.
 */

public class DifferentValuesDoubleWithUnitsField extends DoubleWithUnitsField implements DifferentValuesComponent {

  private boolean _differentValuesOnFocusGained = false;

  @StarField("<Different Values>")
  private static final String DIFFERENT_VALUES = Localizer.getField("DIFFERENT_VALUES");

  public DifferentValuesDoubleWithUnitsField(final double value, final Units units, final double min, final double max) {
    super(value, units, min, max);
  }

  protected void processFocusEvent(FocusEvent e) {
    switch (e.getID()) {
      case FocusEvent.FOCUS_LOST:
        if (hasDifferentValues())
          select(0, 0);
        else if (!isEditValid() && _differentValuesOnFocusGained)
          setDifferentValues(true);
        else {
          super.processFocusEvent(e);

          if (_differentValuesOnFocusGained)
            getEditedObservable().notifyObservers();
        }
        break;

      case FocusEvent.FOCUS_GAINED:
        // Recorded before superclass handling, so the later focus-lost step knows whether editing
        // began on the marker.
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
    if (hasDifferentValues) {
      super.setText(DIFFERENT_VALUES);
    }
  }
}
