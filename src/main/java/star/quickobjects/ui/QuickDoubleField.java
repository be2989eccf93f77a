/*
 * Double field that tracks confirmed value changes. On Enter, on focus loss or through
 * setDoubleValue it commits the text and compares the result with the last recorded value. When
 * they differ it records the new value, sets a changed flag and notifies observers of a lazily
 * created observable. The flag stays set until resetValueChanged clears it.
 */
package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoObservable;

public class QuickDoubleField extends NeoDoubleField
{
    private NeoObservable _editedObservable;

    /**
     * Last value seen by verifyEdit, starting from the value the constructor set.
     */
    private double _originalValue;
    private boolean _valueChanged = false;

    public QuickDoubleField(double min, double max, double initialValue)
    {
        super(min, max, initialValue);
        differentValueEdit();
    }

    public QuickDoubleField(double value)
    {
        super(value);
        differentValueEdit();
    }

    private void differentValueEdit()
    {
        _originalValue = getDoubleValue();
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                verifyEdit();
            }
        });
        addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent evt) {
                verifyEdit();
            }

            @Override
            public void focusGained(FocusEvent evt) {
            }
        });
    }

    private void verifyEdit()
    {
        try {
            // Unparsable text throws ParseException, which is ignored, so neither the flag nor the
            // recorded value changes.
            commitEdit();
            final double value = getDoubleValue();
            // Uses exact comparison. With 1.0 recorded, confirming 1.0 does nothing; confirming
            // 1.5 sets the flag, records 1.5 and notifies, and confirming 1.5 again stays silent.
            if (value != _originalValue) {
                _valueChanged = true;

                _originalValue = value;
                getEditedObservable().notifyObservers();
            }
        } catch (java.text.ParseException pex) {
        }
    }

    public NeoObservable getEditedObservable()
    {
        // Created on first request, so observers added before any edit and the later notification
        // share one instance.
        if (_editedObservable == null) {
            _editedObservable = new NeoObservable();
        }
        return _editedObservable;
    }

    public boolean valueChanged() {
        return _valueChanged;
    }

    /**
     * Raises the flag without notifying observers.
     */
    public void setValueChanged() {
        _valueChanged = true;
    }

    public void resetValueChanged() {
        _valueChanged = false;
    }

    public void setDoubleValue(double value) {
        setValue(value);
        verifyEdit();
    }
}
