/*
 * Edits a boolean property with a check box. The property is read once into _value, which sets the
 * initial tick state. valueChanged compares the box against that snapshot, and updateCSO writes
 * the box state back. No listener is attached to the box here, so the change observable is only
 * notified by other code.
 */
package star.quickobjects.ui;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JCheckBox;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoSubject;
import star.quickobjects.QuickObject;

/**
 * An editor for the boolean primitive type
 */

@Internal
public class QuickObjectbooleanEditor extends QuickObjectLeafCSOEditor
{
	boolean _value;

	NeoSubject _changeObservable = new NeoSubject();

	public QuickObjectbooleanEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
	{
		super(editedQuickObjects, cso, desc, builder);
		
		JCheckBox check = new JCheckBox();
		_editorComponent = check;
		
		// Unboxing requires the property value to be a non-null Boolean; null throws
		// NullPointerException.
		_value = (Boolean)(getCurrentPropertyValue());
		check.setSelected(_value);
	}


	public boolean valueChanged()
	{
		return getEditorValue().booleanValue() != _value;
	}

	public Boolean getEditorValue()
	{
		return new Boolean(getCheckBox().isSelected());
	}

	private JCheckBox getCheckBox()
	{
		return (JCheckBox)getEditorComponent();
	}
	
	public Object getCurrentPropertyValue()
	{
		return getPropertyObject(_descs[0]);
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
		// _value is not updated after the write, so valueChanged keeps comparing against the state
		// at construction.
		updateCSO(_descs[0], getEditorValue());
	}
	
	
}
