/*
 * Edits a Units property with a combo box that lists the units compatible with the property's
 * current units. The list is filled once, in the constructor, from the units manager of the
 * initial value. The current units are then selected, and only after that is the editor registered
 * as item listener, so the initial selection sends no notification. Each later selection notifies
 * the change observable. updateCSO writes the selected units and reads the property back into
 * _units.
 */
package star.quickobjects.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComboBox;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoSubject;
import star.common.Units;
import star.quickobjects.QuickObject;

/**
 * An editor for a Units object
 * This uses a JComboBox which shows compatible unit types
 * 
 * The units list is built once, so it won't change even if unit managers change units
 */

public class QuickObjectUnitsEditor extends QuickObjectLeafCSOEditor implements ItemListener
{
	PropertyDescriptor _desc;
	/**
	 * Units read from the property. Their manager and compatibility set decide which entries the
	 * combo box offers.
	 */
	Units _units;

	NeoSubject _changeObservable = new NeoSubject();

	public QuickObjectUnitsEditor(Collection<QuickObject> editedQuickObjects, ClientServerObject cso, PropertyDescriptor desc, QuickObjectCSOEditorBuilder builder)
	{
		super(editedQuickObjects, cso, desc, builder);
		cso.getParent();

		_units = (Units)getCurrentPropertyValue();

		_editorComponent = new JComboBox<Units>();
		
		// Must come after _editorComponent is assigned, since getComboBox casts that field.
		buildItemList();

		getComboBox().setSelectedItem(_units);
		getComboBox().addItemListener(this);
	}

	protected Collection<Units> getFilteredElements()
	{
		// get the set of units which are compatible
		return _units.getUnitsManager().getCompatibleUnits(_units);
	}

	
	protected JComboBox<Units> getComboBox()
	{
		return (JComboBox<Units>)getEditorComponent();
	}
	
	protected void buildItemList()
	{
		Collection<Units> units = getFilteredElements();
		
		for(Units u : units)
		{
			getComboBox().addItem(u);
		}			
	}
	

	public boolean handlesAllDescriptors()
	{
		return true;
	}

	public boolean valueChanged()
	{
		// Compares against the live property value rather than the cached _units, so a write made
		// through updateCSO counts as the new baseline.
		return !getEditorValue().equals(getCurrentPropertyValue());
	}

	public Object getEditorValue()
	{
		return getSelectedUnit();
	}

	public Vector<Object> getEditorValues()
	{
		Vector<Object> values = new Vector<Object>(); 
		values.add(getEditorValue());

		return new Vector<Object>(values);
	}

	public Object getCurrentPropertyValue()
	{
		return getPropertyObject(_descs[0]);
	}

	public NeoSubject getChangeObservable()
	{
		return _changeObservable;
	}

	public Units getSelectedUnit()
	{
		return (Units)getComboBox().getSelectedItem();
	}

	//////////////////////////////////////////////////
	// ItemListener
	///////////////////////////////////////////////////

	public void itemStateChanged(ItemEvent e)
	{
		// A combo box fires DESELECTED for the old item and SELECTED for the new one. Reacting
		// only to SELECTED gives one notification per change of selection.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			getChangeObservable().notifyObservers(this);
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
		updateCSO(_descs[0], getSelectedUnit());
		// Refreshes the cached units, but the item list is not rebuilt, so the offered choices
		// stay those computed at construction.
		_units = (Units)getCurrentPropertyValue();
	}
}
