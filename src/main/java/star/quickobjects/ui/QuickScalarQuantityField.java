/*
 * Text field for a scalar physical quantity that keeps its current formatter while a commit error
 * is pending, replacing it only when no error exists.
 */
package star.quickobjects.ui;

import javax.swing.JFormattedTextField;

import star.common.ScalarPhysicalQuantity;
import star.common.ui.ScalarPhysicalQuantityField;

public class QuickScalarQuantityField extends ScalarPhysicalQuantityField {

	public QuickScalarQuantityField(final ScalarPhysicalQuantity quantity) {
		super(quantity);
	}
	
	protected void setFormatter(final JFormattedTextField.AbstractFormatter format) {
		if (getCommitError() == null || getCommitError().isEmpty()) {
			super.setFormatter(format);
		}
	}
}
