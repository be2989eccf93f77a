/*
 * A physical-quantity field that can show the "<Different Values>" marker and keeps it unless the
 * user commits a valid value. On focus loss, a marker that is still shown only has its selection
 * cleared, and an invalid edit that began on the marker restores it. Any other case completes
 * normal focus handling and then notifies value-changed observers, even when the value is
 * unchanged.
 */
package star.quickobjects.ui;

import java.awt.event.FocusEvent;

import star.common.ScalarPhysicalQuantity;
import star.common.Simulation;
import star.common.UnitsManager;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class DifferentValuesDoubleWithSPQField extends QuickSPQField implements DifferentValuesComponent {

  private boolean _differentValuesOnFocusGained = false;

  @StarField("<Different Values>")
  private static final String DIFFERENT_VALUES = Localizer.getField("DIFFERENT_VALUES");

  /**
   * Taken from the quantity's units at construction.
   */
  public final UnitsManager unitsManager;

  public DifferentValuesDoubleWithSPQField(ScalarPhysicalQuantity quantity, Simulation sim) {
    super(quantity, sim);
    unitsManager = quantity.getUnits().getUnitsManager();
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
          getValueChangedObservable().notifyObservers();
        }
        break;

      case FocusEvent.FOCUS_GAINED:
        _differentValuesOnFocusGained = hasDifferentValues();
        super.processFocusEvent(e);
        break;

      default:
        break;
    }
  }

  @Override
  public boolean hasDifferentValues() {
    return super.getText().equals(DIFFERENT_VALUES);
  }

  @Override
  public void setDifferentValues(boolean differentValues) {
    // Passing false has no effect; the marker goes away only when other text replaces it.
    if (differentValues)
      super.setText(DIFFERENT_VALUES);
  }
}
