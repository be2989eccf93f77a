/*
 * Edits a string property of a client-server object through a plain text field. The main
 * constructor reads the property once and keeps it as the reference value. valueChanged compares
 * the field text against that reference. updateCSO writes the text back through the inherited
 * property setter, while pushToServer hands the text to a value setter. A no-argument constructor
 * builds a read-only field showing a fixed message.
 */
package star.quickobjects.ui;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JTextField;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoSubject;
import star.quickobjects.QuickObject;

public class QuickObjectStringEditor extends QuickObjectLeafCSOEditor
{
	/**
	 * Reference value read at construction and compared by valueChanged. updateCSO does not
	 * refresh it, so it keeps the text the editor started with.
	 */
	Object _value;
	NeoSubject _changeObservable = new NeoSubject();

	public QuickObjectStringEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
	{
		super(editedQuickObjects, cso, desc, builder);
		_value = getPropertyObject(desc);
		
		JTextField field = new JTextField();
		_editorComponent = field;
		
		if(_value != null)
		{
			// The cast requires a non-null property value to be a String; any other type throws
			// ClassCastException here.
			field.setText((String)(_value));
		}
		else
		{
			// With a null property value the field shows a placeholder. The placeholder is kept as
			// the reference value, so valueChanged reports true only once the text is edited.
			field.setText("unknown " + desc.getReadMethod());
			_value = field.getText();
		}
	}

	public QuickObjectStringEditor()
	{
		// default constructor
		super(null, null, null, null);

		JTextField field = new JTextField();
		_editorComponent = field;
		field.setEditable(false);
		field.setText("unknown editor");
	}

	
	public void setText(String text)
	{
		((JTextField)getEditorComponent()).setText(text);
	}
	
	
	public String getText()
	{
		return ((JTextField)getEditorComponent()).getText();
	}
	
	public boolean handlesAllDescriptors()
	{
		return false;
	}

	public boolean valueChanged()
	{
		// The default constructor never sets _value, and String.equals returns false for null, so
		// that editor always reports a change.
		return !getStringValue().equals(_value);
	}

	public String getStringValue()
	{
		// Returns a separate String instance with the same characters as the field text.
		return new String(getText());
	}

	public Object getEditorValue()
	{
		return getStringValue();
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
		// Writes the raw field text through the first descriptor the editor was built with.
		updateCSO(_descs[0], ((JTextField)getEditorComponent()).getText());
	}
		

	public void pushToServer(QOValueSetterBase setter)
	{
		setter.setValueOnObject(getCSO(), getStringValue());
	}

		
}
