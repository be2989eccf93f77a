/*
 * A menu item that holds a length label and a CAD scalar quantity field, and can write a raw
 * number into that field as text in the field's own units.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import star.cadmodeler.ui.CadModelScalarQuantityField;
import star.common.Units;

public class QuickLengthDimension extends JMenuItem {
    private final String _label;
    private final CadModelScalarQuantityField _field;

    public QuickLengthDimension(String label, CadModelScalarQuantityField field) {
        super(label);
        _label = label;
        _field = field;
    }

    public List<? extends Component> getUIComponents() {
        return Arrays.asList(this);
    }

    public CadModelScalarQuantityField getField() {
        return _field;
    }

    public String getLengthLabel() {
        return _label;
    }

    public void setField(double value) {
        Units u = _field.getInput().getUnits();
        // The value goes through convertOutput of the field's input units, and the unit name is
        // appended after a single space, so the text reads as the number followed by the unit.
        _field.setText(Double.toString(u.convertOutput(value)) + " " + _field.getInput().getUnits());
    }
}
