package star.quickobjects.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.IntVector;
import star.base.neo.NeoException;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.ConstantScalarProfileMethod;
import star.common.DoubleWithUnits;
import star.common.PhysicalQuantityParser;
import star.common.Profile;
import star.common.ProfileMethod;
import star.common.ProxyProfile;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Simulation;
import star.common.Units;
import star.common.ui.ScalarPhysicalQuantityField;
import star.coremodule.ui.ErrorDialog;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.material.ConstantMaterialPropertyMethod;
import star.quickobjects.QuickObject;

/**
 * A QuickObject editor for modifying a ScalarPhysicalQuantityInput
 * This uses the QuickScalarQuantityField component to do the editing
 */
public class QuickObjectScalarPhysicalQuantityInputEditor extends QuickObjectLeafCSOEditor
{
	@StarField("Invalid input value (%s). Resetting to previous value (%s).")
	private static String INVALID_VALUE_RESETTING = Localizer.getField("INVALID_VALUE_RESETTING");

	ScalarPhysicalQuantityInput _initialInput;
	ScalarPhysicalQuantityInput _editingInput;
	Simulation _sim;
	boolean _isDimensionless;
	
	private final NeoSubject _valueChangedObservable = new NeoSubject();

	public QuickObjectScalarPhysicalQuantityInputEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
	{
		super(editedQuickObjects, cso, desc, builder);
		
		// The edited object must sit somewhere below a Simulation. The loop stops only on reaching
		// one, and parseField uses that simulation's units manager.
		ClientServerObject parent = cso.getParent();
		while (!(parent instanceof Simulation))
			parent = parent.getParent();
		
		_sim = (Simulation)parent;

		_initialInput = (ScalarPhysicalQuantityInput)getCurrentPropertyValue();
		// The quantity counts as dimensionless only when every exponent in its dimensions vector
		// is zero. A single nonzero entry makes it dimensional, and then parseField rejects bare
		// numbers.
		_isDimensionless = true;
		IntVector dimensionVector = _initialInput.getUnits().getDimensionsVector();
		for(int i : dimensionVector)
		{
			if (i != 0)
			{
				_isDimensionless = false;
			}
		}

		// set up the panel
		_editorComponent = new QuickScalarQuantityField((ScalarPhysicalQuantity)_initialInput.getQuantity());
		// The editing input is taken from the field, not from the property, and valueChanged
		// compares it with the initial input read above.
		_editingInput = ((ScalarPhysicalQuantityField)_editorComponent).getInput();

		class QPScalarQuantityFieldChangedObserver extends NeoObserver
		{
			@Override
			public void update(NeoSubject subject, Object arg)
			{
				ScalarPhysicalQuantityField field = (ScalarPhysicalQuantityField)_editorComponent;

				// A valid entry clears the error and notifies only if it differs from the initial
				// input. An invalid entry puts the initial input back into the field and reports
				// both the rejected and the kept value.
				if (validateField(field))
				{
					// the value is good
					field.showError(null); // no error
					if (valueChanged())
					{
						updateValueChanged();
					}
				}
				else
				{
					// the value is not good - put the field back as it was before
					field.setValue(new ScalarPhysicalQuantityInput(_initialInput));

					// show error dialog
					ErrorDialog dlg = new ErrorDialog(String.format(INVALID_VALUE_RESETTING, _editingInput.toString(), _initialInput.toString()));
					dlg.show();				
					_editingInput = field.getInput();
				}
			}
		}
		
		((ScalarPhysicalQuantityField)_editorComponent).getValueChangedObservable().addObserver(new QPScalarQuantityFieldChangedObserver());

		((ScalarPhysicalQuantityField)_editorComponent).addFocusListener(new FocusListener()
		{
			// Selecting all text on focus lets typing replace the whole value. Losing focus clears
			// the selection.
			public void focusGained(FocusEvent e)
			{
				QuickScalarQuantityField field = (QuickScalarQuantityField)e.getComponent();
				field.select(0, field.getText().length());
			}

			public void focusLost(FocusEvent e)
			{
				QuickScalarQuantityField field = (QuickScalarQuantityField)e.getComponent();
				field.select(0, 0);
				
				field.getInput();
			}
		});
	}

	QuickScalarQuantityField getSPQField()
	{
		return (QuickScalarQuantityField)getEditorComponent();
	}

	public boolean handlesAllDescriptors()
	{
		return false;
	}

	/**
	 * Only ConstantMaterialPropertyMethod is handled; any other object leaves the editor as it is.
	 * The initial input and the field are both set from the quantity, and the editing input is
	 * taken from the field again, so the edit state is reset to the object's value.
	 */
	public void revertChange(ClientServerObject cso)
	{
		if (cso instanceof ConstantMaterialPropertyMethod)
		{
			ConstantMaterialPropertyMethod cspm = (ConstantMaterialPropertyMethod)cso;
			ScalarPhysicalQuantity spq = cspm.getQuantity();
			_initialInput = spq.getInput();
			this.getSPQField().setValue(spq.getInput());
			_editingInput = this.getSPQField().getInput();
		}
	}

	public boolean valueChanged()
	{
		return !_initialInput.equals(_editingInput);
	}

	
	public Object getEditorValue()
	{
		// A constant yields a value with units. Anything else, such as an expression, is returned
		// as its text.
		Double d = _editingInput.isConstantValue();
		if (d != null)
		{
			Units u = _editingInput.getUnits();
			return new DoubleWithUnits(d, u);
		}
		else
		{
			return _editingInput.toString();
		}
	}

	
	public Vector<Object> getEditorValues()
	{
		Vector<Object> values = new Vector<Object>(); 
		values.add(getEditorValue());

		return values;		
	}

	
	public Object getCurrentPropertyValue()
	{
		return getPropertyObject(_descs[0]);
	}

	public void setEditorValue(Double value)
	{
		((ScalarPhysicalQuantityField) _editorComponent).setText(value.toString());
		((ScalarPhysicalQuantityField) _editorComponent).getInput();
	}

	public boolean isValid()
	{
		return isFieldValid();
	}

	// Validates the user-input for a ScalarPhysicalQuantityField
	// This makes sure that the user input:
	// - can be parsed
	// - evaluates to a double
	// - has units, unless it is an expression or the quantity is dimensionless
	public boolean validateField(ScalarPhysicalQuantityField field)
	{
		// if the field text is the standard "DIFFERENT_VALUES" value then we can just let this pass
		if (hasDifferentValues())
		{
			return true;
		}
		else
		{
			boolean valid = parseField(field);
			
			// now we ensure that we can create a double
			// getDoubleValue throws a NeoException if this is an
			// invalid double
			if (valid)
			{
				// Parsing alone is not enough: getDoubleValue must also succeed, or the entry is
				// rejected.
				try
				{
					field.getDoubleValue();
				}
				catch(NeoException e)
				{
					valid = false;
				}
			}
			
			if (!valid)
			{
				// TODO: Localize
				field.showError("Not a valid value or expression");
			}
					
			return valid;
		}
	}
		
	// returns true if the field contents parse as a compilable scalar value or expression
	public boolean parseField(ScalarPhysicalQuantityField field)
	{
		PhysicalQuantityParser.ParseResult pr = null;

		try
		{
			pr = PhysicalQuantityParser.parse(field.getText(), _sim.getUnitsManager());
		}
		catch(Exception e)
		{
			return false;
		}

		// Text that parses without a definition is rejected.
		if (pr.definition == null)
		{
			return false;
		}

		// A bare number is accepted only for dimensionless quantities. For a length, "5" is
		// rejected but "5 m" is accepted. Expressions and values with units still have to compile
		// as scalars.
		if (pr.isExpression || pr.units != null || _isDimensionless)
		{
			return pr.isScalarCompilable();
		}
		else
		{
			// constant with no units
			return false;
		}
	}

	public ClientServerObject getCSO()
	{
		return _cso;
	}


	public String getCSOClassName()
	{
		return _cso.getClass().getName();
	}

	public void updateCSO()
	{
		// The edited input is copied to become the new baseline, unless the placeholder is shown.
		// Later valueChanged calls compare against this copy.
		if (!getSPQField().getText().equals(DIFFERENT_VALUES))
		{
			_initialInput = new ScalarPhysicalQuantityInput(_editingInput);
		}
	}

	private void updateValueChanged()
	{
		getChangeObservable().notifyObservers(this);
	}

	public boolean isFieldValid()
	{
		ScalarPhysicalQuantityField field = (ScalarPhysicalQuantityField)_editorComponent;
		
		// A null and an empty commit error both mean the field is valid.
		return field.getCommitError() == null || field.getCommitError().isEmpty();
	}

	public void pushToServer(QOValueSetterBase setter)
	{
		if (!getSPQField().getText().equals(DIFFERENT_VALUES))
		{
			if (isFieldValid())
			{
				// Expressions are sent as definition text. Constants are parsed to a double and
				// sent together with the editing units.
				if (_editingInput.getIsExpression())
				{
					setter.setValueDefinitionOnObject(_cso, _editingInput.getDefinition());
				}
				else
				{
					setter.setValueOnObject(_cso, PhysicalQuantityParser.parseAsConstant(_editingInput.getDefinition()).doubleValue(), _editingInput.getUnits());
				}
			}
		}
	}

	// check all of the supplied ClientServerObjects
	// if their quantity values differ, then set the field to DIFFERENT_VALUES
	public void setToDifferentValues(Vector<ClientServerObject> allValues)
	{
		// Quantities are compared by their string form, and the loop stops at the first mismatch.
		// A ProxyProfile counts only when its method is a ConstantScalarProfileMethod; other
		// objects are skipped. The placeholder is set only on a mismatch, so with identical or no
		// usable values the field is left unchanged.
		boolean checked = false;
		String spqValue = null;
		boolean spqValuesAreDifferent = false;
		
		for(ClientServerObject cso : allValues)
		{			
			ScalarPhysicalQuantity spq = null;

			if (cso instanceof ScalarPhysicalQuantity)
			{
				spq = (ScalarPhysicalQuantity)cso;
			}
			else if (cso instanceof ProxyProfile)
			{
				ProfileMethod pMethod = ((Profile)cso).getMethod();
				if (pMethod instanceof ConstantScalarProfileMethod)
				{
					ConstantScalarProfileMethod cspm = (ConstantScalarProfileMethod)pMethod;
					spq = cspm.getQuantity();
				}
			}
			
			if (spq == null)
			{
				continue;
			}

			if (!checked)
			{
				spqValue = spq.toString();
				checked = true;
			}
			else
			{
				if (!spqValue.equals(spq.toString()))
				{
					spqValuesAreDifferent = true;
					break;
				}
			}
		}
		
		if (spqValuesAreDifferent && checked)
		{
			getSPQField().setText(DIFFERENT_VALUES);
		}
	}

	public boolean hasDifferentValues()
	{
		return getSPQField().getText().equals(DIFFERENT_VALUES);
	}
	
}
