/*
 * Wraps a scalar physical quantity text field so that the text is checked when Enter is pressed
 * and when focus is lost. Gaining focus selects all text and snapshots the current input. A check
 * parses the text with the simulation's units manager and then evaluates it. A valid result that
 * differs from the snapshot notifies the valid-change observable, while an invalid one shows an
 * error and restores the snapshot.
 */
package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import star.base.neo.NeoException;
import star.base.neo.NeoSubject;
import star.common.PhysicalQuantityParser;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Simulation;
import star.common.ui.ScalarPhysicalQuantityField;

public class QuickScalarPhysicalQuantityField extends ScalarPhysicalQuantityField {

	/**
	 * Input snapshot taken on each focus gain; it stays null until the field first gains focus, so
	 * invalid text entered before that is not reverted.
	 */
	private ScalarPhysicalQuantityInput _oldInput = null;

	private NeoSubject _validChangeObservable = new NeoSubject();

	private Simulation _sim = null;

	public QuickScalarPhysicalQuantityField(final Simulation sim,
			final ScalarPhysicalQuantity spq) {
		super(spq);
		_sim = sim;

		addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				validateField();
			}
		});

		addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent e) {
				select(0, getText().length());
				_oldInput = new ScalarPhysicalQuantityInput(getInput());
			}

			public void focusLost(final FocusEvent e) {
				select(0, 0);
				validateField();
			}
		});
	}
	
	public NeoSubject getValidChangeObservable() {
		return _validChangeObservable;
	}
	
	private void validateField() {
		ScalarPhysicalQuantityInput newInput = getInput();
		if (validateField(this)) {
			// Observers hear only about real changes; on the first check before any focus gain the
			// snapshot is null, equals(null) is false, and a notification is sent.
			if (!newInput.equals(_oldInput)) {
				getValidChangeObservable().notifyObservers();
			}
		} else {
			if (_oldInput != null) {
				setValue(_oldInput);
			}
		}
	}
	
	private boolean validateField(final ScalarPhysicalQuantityField field) {
		boolean valid = parseField(field);
		if (valid) {
			// Text can parse as a scalar and still fail to evaluate, so that evaluation failure
			// also counts as invalid.
			try { //try to get the double value of the quantity
				field.getDoubleValue();
			} catch (NeoException exception) {
				valid = false;
			}
		}
		if (!valid) {
			field.showError("Not a valid value or expression");
		}
		return valid;
	}
	
	
	private boolean parseField(final ScalarPhysicalQuantityField field) {
		PhysicalQuantityParser.ParseResult pr = null;
		try {
			pr = PhysicalQuantityParser.parse(field.getText(),
					_sim.getUnitsManager());
		} catch (Exception e) {
			return false;
		}
		// A parse with no definition or no units is rejected before the scalar-compilable check.
		if (pr.definition == null || pr.units == null) {
			return false;
		}
		return pr.isScalarCompilable();
	}
	
}
