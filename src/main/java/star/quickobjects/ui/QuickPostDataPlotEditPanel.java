/*
 * Builds the edit rows for a quick data plot and writes the edited values back to it on apply.
 * setSpecificPostDataItemPanel creates a multi-select Y-axis field selector, an X-axis type combo
 * and two inner helper panels. Each helper appends its own label and control rows to the shared
 * _uiComponents list when it is constructed, so construction order fixes row order. The type
 * combo's listener shows either the direction rows or the scalar row, and every control's listener
 * enables the accept button. onApply first switches the plot's X-axis type, then writes its
 * direction or scalar; onCancel discards a plot that was being created.
 */
package star.quickobjects.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

import star.base.neo.CsoKeyProvider;
import star.base.neo.DoubleVector;
import star.base.neo.NeoComboBox;
import star.common.DoubleVectorWithUnits;
import star.common.FieldFunction;
import star.common.FilterModel;
import star.common.NullFieldFunction;
import star.common.VectorPhysicalQuantity;
import star.common.ui.DoubleVectorWithUnitsField;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickPostDataPlot;

public class QuickPostDataPlotEditPanel extends QuickPostDataItemEditPanel
{
    @StarField("Y-Axis Fields")
    private static final String Y_AXIS_FIELDS = Localizer.getField("Y_AXIS_FIELDS");
    @StarField("Direction")
    private static final String X_AXIS_DIRECTION = Localizer.getField("X_AXIS_DIRECTION");
    @StarField("Scalar")
    private static final String X_AXIS_SCALAR_FUNCTION = Localizer.getField("X_AXIS_SCALAR_FUNCTION");
    @StarField("X Axis Type")
    private static final String X_AXIS_TYPE = Localizer.getField("X_AXIS_TYPE");
    @StarField("X-Axis")
    private static final String X_AXIS = Localizer.getField("X_AXIS");
    @StarField("Y-Axis")
    private static final String Y_AXIS = Localizer.getField("Y_AXIS");
    @StarField("Z-Axis")
    private static final String Z_AXIS = Localizer.getField("Z_AXIS");
    @StarField("Custom Axis")
    private static final String CUSTOM_AXIS = Localizer.getField("CUSTOM_AXIS");
    @StarField("Custom Direction")
    private static final String CUSTOM_DIRECTION = Localizer.getField("CUSTOM_DIRECTION");
    @StarField("X-Axis Scalar")
    private static final String X_AXIS_SCALAR_FIELD = Localizer.getField("X_AXIS_SCALAR_FIELD");

    /**
     * Holds the plot's Y-axis field functions, read back through getFieldFunctions on every apply.
     */
    private ObjectSelectorField _yAxisFieldFunctionSelector;
    /**
     * Index 0 means a direction X axis and index 1 a scalar-function X axis, the same integers the
     * plot stores as its X-axis type.
     */
    private NeoComboBox _xAxisTypeComboBox;
    private XAxisDirectionPanel _xAxisDirectionPanel;
    private XAxisScalarPanel _xAxisScalarPanel;

    public QuickPostDataPlotEditPanel(QuickPostDataPlot dataPlot, boolean isCreating)
    {
        super(dataPlot, isCreating);
    }

    private QuickPostDataPlot getDataPlot()
    {
        return (QuickPostDataPlot) getPostDataItem();
    }

    @Override
    public void setSpecificPostDataItemPanel()
    {
        // Context entries passed to the Y-axis selector descriptor; the X-axis scalar selector is
        // built with the same two entries.
        final ArrayList<String> context = new ArrayList<String>();
        context.add("ScalarOnly");
        context.add("ScalarAverageFields");

        Collection<FieldFunction> yAxisFields = getDataPlot().getYAxisFields();
        SelectorDescriptor ffDescriptor;
        // A plot with no Y fields, or whose single field is a NullFieldFunction, opens with
        // nothing preselected; any other plot has its current fields preselected. The two
        // preselecting branches build identical descriptors.
        if (yAxisFields.size() <= 1)
        {
            if (yAxisFields.isEmpty() || (yAxisFields.iterator().next() instanceof NullFieldFunction))
            {
                ffDescriptor = new SelectorDescriptor.Builder(getDataPlot().getSimulation(),
                        FilterModel.QuickFieldFunctionFilterModel)
                        .multiSelect(true)
                        .context(context)
                        .build();
            }
            else
            {
                ffDescriptor = new SelectorDescriptor.Builder(getDataPlot().getSimulation(),
                        FilterModel.QuickFieldFunctionFilterModel)
                        .selected(yAxisFields)
                        .multiSelect(true)
                        .context(context)
                        .build();
            }
        }
        else
        {
            ffDescriptor = new SelectorDescriptor.Builder(getDataPlot().getSimulation(),
                    FilterModel.QuickFieldFunctionFilterModel)
                    .selected(yAxisFields)
                    .multiSelect(true)
                    .context(context)
                    .build();
        }

        _yAxisFieldFunctionSelector = new ObjectSelectorField();
        _yAxisFieldFunctionSelector.setModelDescriptor(ffDescriptor);
        _yAxisFieldFunctionSelector.addSelectionListener(new SelectionListener()
        {
            @Override
            public void selectionChanged(SelectionEvent e)
            {
                // getScene is checked for null before use; any change to the Y-axis selection
                // enables the accept button.
                if (getScene() != null)
                    getScene().setWidgetPanelAcceptEnabled(true);
            }
        });

        _uiComponents.add(Arrays.asList(new JComponent[]{new JLabel(Y_AXIS_FIELDS), _yAxisFieldFunctionSelector}));

        _xAxisTypeComboBox = new NeoComboBox();
        _xAxisTypeComboBox.addItem(X_AXIS_DIRECTION);
        _xAxisTypeComboBox.addItem(X_AXIS_SCALAR_FUNCTION);

        _uiComponents.add(Arrays.asList(new JComponent[]{new JLabel(X_AXIS_TYPE), _xAxisTypeComboBox}));

        // Both helpers add their rows here, so the direction rows come before the scalar row in
        // _uiComponents.
        _xAxisDirectionPanel = new XAxisDirectionPanel();
        _xAxisScalarPanel = new XAxisScalarPanel();
        // Only the direction rows start visible, matching combo index 0 before the plot's stored
        // type is selected below.
        _xAxisScalarPanel.hide();

        _xAxisTypeComboBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (getScene() != null)
                    getScene().setWidgetPanelAcceptEnabled(true);

                // Exactly one helper is visible at a time; the other's rows, labels included, are
                // hidden.
                if (_xAxisTypeComboBox.getSelectedIndex() == 0)
                {
                    _xAxisScalarPanel.hide();
                    _xAxisDirectionPanel.show();
                }
                else if (_xAxisTypeComboBox.getSelectedIndex() == 1)
                {
                    _xAxisDirectionPanel.hide();
                    _xAxisScalarPanel.show();
                    // Preloads the scalar selector with the plot's current scalar field each time
                    // the scalar type is chosen; setScalarField ignores a NullFieldFunction, so
                    // the selector then keeps its previous content.
                    _xAxisScalarPanel.setScalarField(getDataPlot().getXYPlot().getXAxisType().getScalarFunction().getFieldFunction());
                }
            }
        });

        // The plot's stored X-axis type is used directly as the combo index; the listener
        // registered above is what shows the matching helper and preloads the scalar field.
        _xAxisTypeComboBox.setSelectedIndex(getDataPlot().getXAxisType());
    }

    private Collection<FieldFunction> getFieldFunctions()
    {
        // Turns the selector's current keys into field-function objects of the plot's simulation.
        return SelectorUtils.createObjects(getDataPlot().getSimulation(), _yAxisFieldFunctionSelector.getSelected());
    }

    @Override
    public void onApply()
    {
        super.onApply();

        // The Y-axis fields are written on every apply, whether or not they changed.
        getDataPlot().setYAxisFields(getFieldFunctions());

        if (_xAxisTypeComboBox.getSelectedIndex() == 0)
        {
            // The plot's type is switched only when it holds the other type.
            if (getDataPlot().getXAxisType() != 0)
                getDataPlot().setXAxisType(0);

            // Current direction on the plot and the direction as entered, compared below before
            // writing.
            VectorPhysicalQuantity vpq = getDataPlot().getXYPlot().getXAxisType().getDirectionVector();
            DoubleVectorWithUnits dvwu = _xAxisDirectionPanel.getDirection();

            // Writes the entered SI values and units unless both are the very objects the plot
            // already holds.
            if (vpq.getVector() != dvwu.getSIValues() || vpq.getUnits() != dvwu.getUnits())
                getDataPlot().setXAxisDirection(dvwu.getSIValues(), dvwu.getUnits());
        }
        else if (_xAxisTypeComboBox.getSelectedIndex() == 1)
        {
            // Switches the plot to a scalar X axis only when it holds the other type.
            if (getDataPlot().getXAxisType() != 1)
                getDataPlot().setXAxisType(1);

            // The plot's current scalar is compared by identity with the selector's choice, so
            // reselecting the same field function does not rewrite it.
            FieldFunction currentFF = getDataPlot().getXYPlot().getXAxisType().getScalarFunction().getFieldFunction();
            FieldFunction newFF = _xAxisScalarPanel.getFieldFunction();

            // An empty or NullFieldFunction selection is never applied; the plot keeps its previous scalar.
            if (newFF != null && currentFF != newFF && !(newFF instanceof NullFieldFunction))
                getDataPlot().setXAxisScalar(newFF);
        }

        // Once the edits are written, accept stays disabled until a control changes again.
        getScene().setWidgetPanelAcceptEnabled(false);
    }

    /**
     * Helper, not a Swing component: it owns the direction combo and vector field, adds their two
     * rows to the enclosing _uiComponents and toggles all four components together.
     */
    private class XAxisDirectionPanel
    {
        private NeoComboBox _directionComboBox;
        private JLabel _directionComboBoxLabel, _directionFieldLabel;
        private DoubleVectorWithUnitsField _directionField;

        public XAxisDirectionPanel()
        {
            _directionComboBox = new NeoComboBox();
            _directionComboBox.addItem(X_AXIS);
            _directionComboBox.addItem(Y_AXIS);
            _directionComboBox.addItem(Z_AXIS);
            _directionComboBox.addItem(CUSTOM_AXIS);

            // Any direction change enables accept and decides whether the vector field is
            // editable.
            _directionComboBox.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (getScene() != null)
                        getScene().setWidgetPanelAcceptEnabled(true);

                    // Only the custom entry leaves the vector editable; the X, Y and Z entries
                    // lock the field and fill in a unit vector, for example index 1 writes (0, 1,
                    // 0).
                    if (_directionComboBox.getSelectedIndex() == 3)
                        _directionField.setEnabled(true);
                    else
                    {
                        _directionField.setEnabled(false);
                        if (_directionComboBox.getSelectedIndex() == 0)
                            _directionField.setDoubleValues(new DoubleVector(new double[]{1, 0, 0}));
                        else if (_directionComboBox.getSelectedIndex() == 1)
                            _directionField.setDoubleValues(new DoubleVector(new double[]{0, 1, 0}));
                        else if (_directionComboBox.getSelectedIndex() == 2)
                            _directionField.setDoubleValues(new DoubleVector(new double[]{0, 0, 1}));
                    }
                }
            });

            _directionComboBoxLabel = new JLabel(X_AXIS_DIRECTION);

            _uiComponents.add(Arrays.asList(new JComponent[]{_directionComboBoxLabel, _directionComboBox}));

            // The field starts with the plot's stored vector and units; the combo entry is then
            // derived from that vector.
            DoubleVector directionVector = getDataPlot().getXYPlot().getXAxisType().getDirectionVector().getVector();
            _directionField = new DoubleVectorWithUnitsField(directionVector, getDataPlot().getXYPlot().getXAxisType().getDirectionVector().getUnits());

            _directionFieldLabel = new JLabel(CUSTOM_DIRECTION);

            _uiComponents.add(Arrays.asList(new JComponent[]{_directionFieldLabel, _directionField}));

            // Magnitude of the stored vector; a zero vector gives 0 here, NaN components below,
            // and therefore the custom entry.
            double directionVectorMag = Math.sqrt(
                    (Double) directionVector.get(0) * (Double) directionVector.get(0) +
                            (Double) directionVector.get(1) * (Double) directionVector.get(1) +
                            (Double) directionVector.get(2) * (Double) directionVector.get(2));

            DoubleVector normalizedDirectionVector = new DoubleVector(3);
            for (int i = 0; i < 3; i++)
                normalizedDirectionVector.add(((Double) directionVector.get(i)) / directionVectorMag);

            // An axis entry is chosen when that normalized component is within 1E-5 of 1: (2, 0,
            // 0) normalizes to (1, 0, 0) and selects X, while (-1, 0, 0) gives |1 - (-1)| = 2 and
            // falls through to custom.
            if (Math.abs(1 - (Double) normalizedDirectionVector.get(0)) < 1E-5)
                _directionComboBox.setSelectedIndex(0);
            else if (Math.abs(1 - (Double) normalizedDirectionVector.get(1)) < 1E-5)
                _directionComboBox.setSelectedIndex(1);
            else if (Math.abs(1 - (Double) normalizedDirectionVector.get(2)) < 1E-5)
                _directionComboBox.setSelectedIndex(2);
            else
                _directionComboBox.setSelectedIndex(3);
        }

        /**
         * Returns the vector and units as currently entered; onApply reads this when the direction
         * type is selected.
         */
        public DoubleVectorWithUnits getDirection()
        {
            return _directionField.getDoubleVectorWithUnits();
        }

        /**
         * Hides both direction rows, labels included, so only the scalar row of the X-axis section
         * stays visible.
         */
        public void hide()
        {
            _directionComboBoxLabel.setVisible(false);
            _directionComboBox.setVisible(false);
            _directionFieldLabel.setVisible(false);
            _directionField.setVisible(false);
        }

        public void show()
        {
            _directionComboBoxLabel.setVisible(true);
            _directionComboBox.setVisible(true);
            _directionFieldLabel.setVisible(true);
            _directionField.setVisible(true);
        }
    }

    /**
     * Helper owning the single-select X-axis scalar selector and its label row, visible only while
     * the scalar type is selected.
     */
    private class XAxisScalarPanel
    {
        private JLabel _xAxisScalarFieldSelectorLabel;
        private ObjectSelectorField _xAxisScalarFieldSelector;

        public XAxisScalarPanel()
        {
            final ArrayList<String> context = new ArrayList<String>();
            context.add("ScalarOnly");
            context.add("ScalarAverageFields");

            // Single selection, since the X axis takes one scalar field function.
            SelectorDescriptor ffDescriptor = new SelectorDescriptor.Builder(getDataPlot().getSimulation(),
                    FilterModel.QuickFieldFunctionFilterModel)
                    .multiSelect(false)
                    .context(context)
                    .build();

            _xAxisScalarFieldSelector = new ObjectSelectorField(ffDescriptor);
            // Any scalar selection change enables accept.
            _xAxisScalarFieldSelector.addSelectionListener(new SelectionListener()
            {
                @Override
                public void selectionChanged(SelectionEvent e)
                {
                    if (getScene() != null)
                        getScene().setWidgetPanelAcceptEnabled(true);
                }
            });

            _xAxisScalarFieldSelectorLabel = new JLabel(X_AXIS_SCALAR_FIELD);

            _uiComponents.add(Arrays.asList(new JComponent[]{_xAxisScalarFieldSelectorLabel, _xAxisScalarFieldSelector}));
        }

        /**
         * Returns the first selected entry, or null when nothing is selected.
         */
        public FieldFunction getFieldFunction()
        {
            if (!_xAxisScalarFieldSelector.getSelected().iterator().hasNext())
                return null;
            return (FieldFunction) SelectorUtils.createObject(getDataPlot().getSimulation(), (CsoKeyProvider) _xAxisScalarFieldSelector.getSelected().iterator().next());
        }

        public void setScalarField(FieldFunction scalarField)
        {
            // A NullFieldFunction is never placed in the selector, so the selector keeps whatever
            // it showed before.
            if (scalarField instanceof NullFieldFunction)
                return;

            // The selector takes a collection, so the single field is wrapped in a one-element
            // vector.
            Vector<FieldFunction> vFF = new Vector<FieldFunction>();
            vFF.add(scalarField);

            _xAxisScalarFieldSelector.setSelected(vFF);
        }

        public void hide()
        {
            _xAxisScalarFieldSelectorLabel.setVisible(false);
            _xAxisScalarFieldSelector.setVisible(false);
        }

        public void show()
        {
            _xAxisScalarFieldSelectorLabel.setVisible(true);
            _xAxisScalarFieldSelector.setVisible(true);
        }
    }

    @Override
    public void onCancel()
    {
        // Only a plot this panel was creating is removed from its quick plot manager; cancelling
        // an edit of an existing plot changes nothing here.
        if (_isCreating)
            getDataPlot().getQuickPlotManager().remove(getDataPlot());
    }

}
