/*
 * Edits a double property with a NeoDoubleField. The constructor reads the property once and
 * treats any value that is not a Double, including null, as 0. That number seeds the field and
 * becomes the reference for valueChanged. updateCSO writes the field's value back through the
 * inherited setter and leaves the reference unchanged.
 */
package star.quickobjects.ui;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoDoubleField;
import star.base.neo.NeoSubject;
import star.quickobjects.QuickObject;

/**
 * An editor for the double primitive type
 * Uses the star.base.neo.NeoDoubleField as its JComponent
 */

@Internal
public class QuickObjectdoubleEditor extends QuickObjectLeafCSOEditor
{
	double _value;

	NeoSubject _changeObservable = new NeoSubject();

	public QuickObjectdoubleEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
	{
		super(editedQuickObjects, cso, desc, builder);
		Object o = getPropertyObject(desc);

		if (o instanceof Double)
		{
			_value = ((Double)o).doubleValue();
		}
		else
		{
			// Null or a non-Double value falls back to 0. For example, if the property returns
			// null, the field starts at 0 and valueChanged stays false until the user types a
			// different number.
			_value = 0;
		}
		
		_editorComponent = new NeoDoubleField(_value);
	}


	public boolean valueChanged()
	{
		// Uses exact comparison, so any difference counts as a change. NaN never equals itself, so
		// a NaN reference reports a change whatever the field holds.
		return getEditorValue().doubleValue() != _value;
	}

	public Double getEditorValue()
	{
		return new Double(getDoubleField().getDoubleValue());
	}

	private NeoDoubleField getDoubleField()
	{
		return (NeoDoubleField)getEditorComponent();
	}

	
	public Vector<Object> getEditorValues()
	{
		Vector<Object> values = new Vector<Object>(); 
		values.add(getEditorValue());

		return values;
		
	}

	public NeoSubject getChangeObservable()
	{
		return _changeObservable;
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
		updateCSO(_descs[0], getEditorValue());
	}
	

}
