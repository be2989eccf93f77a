package star.quickobjects.ui;

import java.util.Collection;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.ScalarPhysicalQuantity;
import star.common.Simulation;
import star.common.Units;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
   This class is the ValueField for displaying scalar physical quantity that have
   different values. 
   
   It is currently only used in the case that multiple objects are selected and their
   physical quantity is different.
*/
public class DifferentValuesSPQField extends QuickSPQField
{
	@StarField("<Different Values>")
	private static final String DIFFERENT_VALUES = Localizer.getField("DIFFERENT_VALUES");
	@StarField("Not a valid value or expression")
	protected static final String NOT_VALID_VALUE_EXPRESSION = Localizer.getField("NOT_VALID_VALUE_EXPRESSION");
	
	private Collection<? extends ScalarPhysicalQuantity> _vSPQ;
	
	// notify observers if parsing a field still results in a valid value
	private ValueChangedObserver _valueChangedObserver = new ValueChangedObserver();
	private NeoSubject _editedObservable = new NeoSubject();
	
	// has the value been changed by the user?
	private boolean _hasChanged = false; 
	private boolean _ignoreChange = false;	// during update we need to temporarily ignore changes
	
	/**
	 * 
	 * @param vSPQ a vector containing ScalarPhysicalQuantities that have different values
	 *  ScalarPhysicalQuantity has to be of type ValueField!!!
	 * @param sim the simulation
	 */
	public DifferentValuesSPQField(Collection<? extends ScalarPhysicalQuantity> vSPQ, Simulation sim)
	{
		// vSPQ must hold at least one quantity: next() on an empty collection throws
		// NoSuchElementException. The first quantity only sets up the dimensions; all of them are
		// compared below.
		super(vSPQ.iterator().next(), sim);	// just initialize with one value to properly set up dimensions
		_vSPQ = vSPQ;
		
		// Runs before the observer is added, so ValueChangedObserver never handles the initial
		// text, including the DIFFERENT_VALUES placeholder.
		checkDifferentValues();
		getValueChangedObservable().addObserver(_valueChangedObserver);
	}
	
	private class ValueChangedObserver extends NeoObserver
	{
		public void update(NeoSubject subject, Object object)
		{
			// The flag is one-shot: it swallows exactly one update, then clears itself so the next
			// edit is handled normally.
			if (_ignoreChange) 
			{
				_ignoreChange = false;
				return;
			}
			// A valid parse is the only path that marks the field changed and notifies edited
			// observers.
			if (parseField()) 
			{
				_hasChanged = true;
				getEditedObservable().notifyObservers(this);
				showError(null);
			}
			else 
			{
				showError(NOT_VALID_VALUE_EXPRESSION);
				// For all essential purposes, the field is empty now, i.e. no value.
				// Remember that the last valid value is stored in the _vSPQ, either
				// as only (raw) value or as expression. We therefore either write
				// the value or the expression into the text field to give the user
				// immediate feedback that nothing has changed. => If the value is "DIFFERENT_VALUES"
				// there are just different raw values but no expression.
				if (!checkDifferentValues())
					setValue((_vSPQ.iterator().next()).getInput());
			}
		}
	}

	
	/**
	 * Return the edited observable. This can be used in order to be notified if something 
	 * has changed.
	 * @return the edited observable
	 */
	public NeoSubject getEditedObservable()
	{
		return _editedObservable;
	}
	
	/**
	 * Returns a boolean indicating if the value has changed or not.
	 * If the field shows DIFFERENT_VALUES, our assumption is that the content should not be treated as a change.
	 * 
	 * @return boolean indicating if the value has changed or not
	 */
	@Override
	public boolean hasChanged()
	{
		// The placeholder text wins over _hasChanged, so showing DIFFERENT_VALUES is never
		// reported as a change.
		if (getText().equals(DIFFERENT_VALUES)) return(false);
		return(_hasChanged); 
	}
	
	/**
	 * Checks if there are different values for any of the ScalarPhysicalQuantities controlled 
	 * by this field. Note that this checks raw values, physical unit but not presentation unit and
	 * not units but unit short.
	 * 
	 * @return boolean with true if there are different values.
	 */
	public boolean hasDifferentValues()
	{
		// Reads the displayed text only; it does not rescan _vSPQ.
		return(getText().equals(DIFFERENT_VALUES));
	}
	
	/**
	 * Check through the vector of ScalarPhysicalQuantities to check if the raw values differ.
	 * If they do, the text field is set to DIFFERENT_VALUES.
	 * 
	 * @note that it only checks raw values and physical units, not presentation units!
	 * @note if DIFFERENT_VALUES is set, there is no ("0 micro m"), i.e. a (wrong) value but no reference units.
	 * @return boolean indicating if there are currently DIFFERENT_VALUES.
	 */
	private boolean checkDifferentValues()
	{
		boolean checkedValue = false;
		boolean differentValues = false;
		double rawValue = 0;
		Units units = null;
		
		for (ScalarPhysicalQuantity spq : _vSPQ)
		{
			if (!checkedValue)
			{
				rawValue = spq.getRawValue();
				units = spq.getUnits();
				checkedValue = true;
				continue;
			}
			
			// Raw values use exact double equality, so 0.1 + 0.2 and 0.3 count as different. Units
			// are compared by reference, not equals(). With a single quantity this test never runs
			// and the result is false.
			if (spq.getRawValue() != rawValue || spq.getUnits() != units)
			{
				differentValues = true;
				break;
			}
		}
		
		// This only ever sets the placeholder. When the values agree, the text is left as it is.
		if (differentValues) setText(DIFFERENT_VALUES);
		
		return(differentValues);
	}
	
	/**
	 * Return the raw value in base Star-CCM+ units (i.e. SI units)
	 * This can be called if there are "DIFFERENT_VALUES", but then it is the value
	 * of the first ScalarPhysicalQuantity in the _vSPQ vector.
	 */
	public double getRawValue()
	{
		Units u = getInput().getUnits();
		// we don't catch the exception since we assume that the text field 
		// contains a valid double value
		return(u.convertOutput(getDoubleValue()));
	}
	
	/**
	 * Reset the _hasChanged state to false;
	 */
	public void reset()
	{
		_hasChanged = false;
	}
	
	public void ignoreChange(boolean ignoreChange)
	{
		// The flag is consumed by the next observer update.
		_ignoreChange = ignoreChange;
	}
}
