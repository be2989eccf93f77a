// Stand-in for the host: the text field that edits a scalar quantity of a CAD model.
package star.cadmodeler.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelScalarQuantity;
import star.common.ui.ScalarPhysicalQuantityField;

/**
 * A physical-quantity field for a quantity of a CAD model (the model holds the design parameters
 * that the field may offer). When it loses the focus it reads its text into its input, or shows
 * an error when the text is not a number with units.
 */
public class CadModelScalarQuantityField extends ScalarPhysicalQuantityField
{
  private boolean _designParameterVisible = true;

  public CadModelScalarQuantityField(CadModelScalarQuantity quantity, CadModel model)
  {
    super(quantity);
    addFocusListener(new ParseOnFocusLost());
  }

  /** Shows or hides the choice of a design parameter of the model for the quantity. */
  public void setDesignParameterVisible(boolean visible)
  {
    _designParameterVisible = visible;
  }

  private class ParseOnFocusLost extends FocusAdapter
  {
    @Override
    public void focusLost(FocusEvent e)
    {
      if (isEditValid())
      {
        showError(null);
        getInput();
      }
      else
      {
        showError("Not a valid value: " + getText());
      }
    }
  }
}
