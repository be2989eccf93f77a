/*
 * Edits an int property with a NeoIntegerField. The property is read once, and any non-Integer
 * value becomes 0. That number seeds the field and serves as the reference for valueChanged. When
 * the field loses focus, the typed text is committed and the change observable is notified, so
 * observers react on focus loss rather than on each keystroke. updateCSO writes the field's
 * integer back.
 */
package star.quickobjects.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyDescriptor;
import java.text.ParseException;
import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoIntegerField;
import star.base.neo.NeoSubject;
import star.quickobjects.QuickObject;

/**
 * An editor for the int primitive type
 * Uses NeoIntegerField
 */

@Internal
public class QuickObjectintEditor extends QuickObjectLeafCSOEditor
{
	private int _value;
	private NeoSubject _changeObservable = new NeoSubject();
	/**
	 * Kept as its own typed reference so the focus listener can commit edits without casting
	 * _editorComponent.
	 */
	private NeoIntegerField _intField;
	
	public QuickObjectintEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
	{
		super(editedQuickObjects, cso, desc, builder);
		Object o = getPropertyObject(desc);

		if (o instanceof Integer)
		{
			_value = ((Integer)o).intValue();
		}
		else
		{
			// Null or non-Integer property values start the field at 0, and that 0 is the
			// reference valueChanged compares with.
			_value = 0;
		}

		_intField = new NeoIntegerField(_value);
		_editorComponent = _intField;
		
		_intField.addFocusListener(new IntFieldFocusListener());
	}

	private class IntFieldFocusListener implements FocusListener
	{
		@Override
		public void focusGained(FocusEvent fe)
		{
		}

		@Override
		public void focusLost(FocusEvent fe)
		{
			// A ParseException is swallowed, so observers are notified even when the typed text
			// could not be committed.
			try
			{
				_intField.commitEdit();
			}
			catch(ParseException pe)
			{
			}
			
			// The qualified this passes the editor, not the inner listener, as the notification
			// argument.
			getChangeObservable().notifyObservers(QuickObjectintEditor.this);
		}
		
	}

	public boolean valueChanged()
	{
		return getEditorValue().intValue() != _value;
	}

	public Integer getEditorValue()
	{
		return new Integer(getIntegerField().getIntegerValue());
	}

	private NeoIntegerField getIntegerField()
	{
		return (NeoIntegerField)getEditorComponent();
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
