package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import star.base.neo.DoubleVector;
import star.base.neo.NeoSubject;
import star.base.neo.ScalarRange;
import star.common.ArrayPhysicalQuantityInput;
import star.common.Simulation;
import star.common.Units;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.vis.ScalarMinMaxPanel;

/**
 * A panel editing an array of values as the text "[v1, v2] units". A min/max panel and a spinner
 * generate evenly spaced values, and observers of getChangeObservable are notified whenever the
 * text parses.
 */
public class QuickScalarQuantitiesField extends JPanel {

	@StarField("Auto Generate Values")
	private static final String AUTO_GENERATE_VALUES = 
		Localizer.getField("AUTO_GENERATE_VALUES");

	/**
	 * ArrayPhysicalQuantityInput used to hold the value of the data.
	 */
	private ArrayPhysicalQuantityInput _input;

	private JButton _autoGen = null;

	private JScrollPane _textAreaScroll;

	private JSpinner _numContours = null;

	private JTextArea _textArea;

	private ScalarMinMaxPanel _minMaxPanel = null;

	private Simulation _sim;

	private Units _units;

	private DoubleVector _values = new DoubleVector();

	private NeoSubject _changeObservable = new NeoSubject();

	/**
	 * The only constructor
	 * @param sim Simulation to which the field belongs.
	 * @param input Input containing the values. 
	 */
	public QuickScalarQuantitiesField(final Simulation sim,
			final ArrayPhysicalQuantityInput input) {

		_sim = sim;
		_input = input;

		_values = _input.getArray();

		// initComponents must run first: updateTextArea needs _textArea and _units, which are set
		// there. The document listener is also attached there, so writing the initial text already
		// parses it back and notifies observers.
		initComponents();

		_textArea.setEditable(true);

		// here we want to populate our contour values into the text area
		updateTextArea(_values);

		_textArea.setWrapStyleWord(true);
		_textArea.setLineWrap(true);
		setBorder(new EmptyBorder(new Insets(12, 12, 0, 11)));

		//!< Set size of the panel
		this.setPreferredSize(new Dimension(500, 300));
		this.setMinimumSize(new Dimension(460, 200));
	}

	/**
	 * Returns the ArrayPhysicalQuantityInput that current holds the data.
	 * @return An ArrayPhysicalQuantityInput.
	 */
	private ArrayPhysicalQuantityInput getValue() {
		return _input;
	}

	/**
	 * Returns the units currently selected in the ScalarMinMaxPanel.
	 * @return Units.
	 */
	public Units getUnits() {
		return _units;
	}

	/**
	 * Returns the values currently input in the TextArea
	 * @return Values.
	 */
	public DoubleVector getValues() {
		return _values;
	}

	/**
	 * Configures the range to be used by the ScalarMinMaxPanel and sets the
	 * units to compute it in.
	 * @param range Given range.
	 * @param u Given units.
	 */
	public void setRange(final ScalarRange range, final Units u) {
		_minMaxPanel.set(range.getMin(), range.getMax(), u);
	}

	/**
	 * Gets called at the initialization of the panel to write the specified
	 * values into the text area.
	 */
    private void updateTextArea(final DoubleVector values) {
		// An empty vector leaves the text area as it is; at construction that means empty.
		if (values.size() == 0) {
			return;
		}
		// Format: {1.0, 2.0} with units u gives "[1.0, 2.0] u"; a single value gives "[1.0] u".
		String text = "[";

		if (values.size() > 1) {
			for (int i = 0; i < values.size(); i++) {
				if (i == values.size() - 1) {
					text += values.get(i) + "]" + " ";
				} else {
					text += values.get(i) + ", ";
				}
			}
		} else {
			text += values.get(0) + "]" + " ";
		}

		// setText fires the document listener. The written text is parsed back, _values and _units
		// are replaced from it, and observers are notified.
		_textArea.setText(text + _units);
	}

    /**
     * This method is called from within the constructor to initialize the 
     * panel.
     */
    private void initComponents() {

        setLayout(new BorderLayout());

        _textAreaScroll = new JScrollPane();
        _textArea = new JTextArea();
       
        _textArea.getDocument().addDocumentListener(
        		new TextAreaDocumentListener());

        _textAreaScroll.setViewportView(_textArea);

        add(_textAreaScroll, BorderLayout.CENTER);

        _minMaxPanel = new ScalarMinMaxPanel(_sim);
        _minMaxPanel.setScalarRangeFieldEnabled(true);

        _units = getValue().getUnits();
        _minMaxPanel.setUnits(_units);

        add(_minMaxPanel, BorderLayout.NORTH);

        int size = Math.max(1, Math.min(100, getValue().getSize()));

        // The spinner starts at the input's array size, kept within the 1..100 range that
        // SpinnerNumberModel requires, so an empty array starts the spinner at 1.
        _numContours = new JSpinner(new SpinnerNumberModel(size, 1, 100, 1));

        _autoGen = new JButton(AUTO_GENERATE_VALUES);
        _autoGen.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent evt) {
                int nc = ((SpinnerNumberModel) _numContours.getModel())
                        .getNumber().intValue();
                //
                // Compute the data
                //
                _units = _minMaxPanel.getUnits();
                // Min and max go through convertOutput of the panel's units, and the generated
                // values are written with those units.
                double min = _units.convertOutput(_minMaxPanel.getMinValue());
                double max = _units.convertOutput(_minMaxPanel.getMaxValue());
                double delta = 0;
                // The vector _values currently refers to is cleared and refilled in place.
                _values.clear();
                
                // Example: nc=5, min=0, max=10 gives delta 2.5 and the values 0, 2.5, 5, 7.5, 10.
                // The last value is max itself rather than min + delta*(nc-1).
                if (nc > 1) {
                    delta = (max - min) / (nc - 1);
                    _values.clear();

                    for (int i = 0; i < nc; i++) {
                        double val = min + delta * i;

                        if (i == nc - 1) {
                            _values.add(Double.valueOf(max));
                        } else {
                            _values.add(Double.valueOf(val));
                        }
                    }
                } else {
                    // With one value, the midpoint is used: min=0, max=10 gives 5.
                    _values.add(Double.valueOf((max - min) / 2 + min));
                }
                //
                // Update text area
                //
                updateTextArea(_values);

            }
        });

        JPanel p = new JPanel();

        p.add(_numContours);
        p.add(_autoGen);

        // The spinner and button sit inside the min/max panel.
        _minMaxPanel.add(p);
    }

    /**
     * This document listener listens to key strokes in the text field. It then 
     * tries to parse the current string to see if an appropriate value/unit
     * set exists. If so, the values and units are updated immediately from the
     * valid string.
     */
    private class TextAreaDocumentListener implements DocumentListener {

        /**
         * Every document event reparses the whole text. A result without units keeps the previous
         * _units, and a null result changes nothing and notifies no one.
         */
        public void changedUpdate(final DocumentEvent e) {
            String currentText = "";
            try {
                currentText = e.getDocument().getText(0,
                        e.getDocument().getLength());
                ParseResult pr = parseValues(currentText);

                if (pr != null) {
                    _values = pr.getValues();
                    if (pr.getUnits() != null) {
                        _units = pr.getUnits();
                    }
                    getChangeObservable().notifyObservers();
                }
            } catch (BadLocationException e1) {
            }
        }

        public void removeUpdate(final DocumentEvent e) {
            String currentText = "";
            try {
                currentText = e.getDocument().getText(0,
                        e.getDocument().getLength());
                ParseResult pr = parseValues(currentText);

                if (pr != null) {
                    _values = pr.getValues();
                    if (pr.getUnits() != null) {
                        _units = pr.getUnits();
                    }
                    getChangeObservable().notifyObservers();
                }
            } catch (BadLocationException e1) {
            }
        }

        public void insertUpdate(final DocumentEvent e) {
            String currentText = "";
            try {
                currentText = e.getDocument().getText(0,
                        e.getDocument().getLength());
                ParseResult pr = parseValues(currentText);

                if (pr != null) {
                    _values = pr.getValues();
                    if (pr.getUnits() != null) {
                        _units = pr.getUnits();
                    }
                    getChangeObservable().notifyObservers();
                }
            } catch (BadLocationException e1) {
            }
        }

        

        /**
         * A null units field means no trailing unit token was recognised.
         */
        private class ParseResult {

            private DoubleVector _values;

            private Units _units;

            public ParseResult(final DoubleVector values, final Units units) {
                _values = values;
                _units = units;
            }

            public DoubleVector getValues() {
                return _values;
            }

            public Units getUnits() {
                return _units;
            }
        }

        private ParseResult parseValues(final String text) {

            String trim = text.trim();
            // The last space-separated token is tried as units: "[1, 2] m" gives units "m" and
            // values "[1, 2]". If it is not a unit, the whole text is parsed as values with null
            // units. Text that is only a unit name returns null.
            int lastSpace = trim.lastIndexOf(" ");

            String unitsToken = lastSpace == -1 ? trim : trim.substring(lastSpace + 1);
            Units units = _sim.getUnitsManager().hasUnits(unitsToken);
            if (units == null) {
                return new ParseResult(DoubleVector.valueOf(text), null);
            } else {
                String valuesString =
                        lastSpace == -1 ? null : trim.substring(0, lastSpace).trim();
                if (valuesString != null) {
                    return new ParseResult(DoubleVector.valueOf(valuesString),
                            units);
                }
            }
            return null;
        }
    }
    
    /**
     * @return The observable notified when the values in the text area change.
     */
    public NeoSubject getChangeObservable() {
        return _changeObservable;
    }
}
