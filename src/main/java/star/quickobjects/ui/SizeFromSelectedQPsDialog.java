/*
 * Lets the user pick QuickParts and six offsets, then hands the parent geometry panel a six-entry
 * bounding box made of the selection's box plus the offsets. getContent stores the simulation data
 * object and builds the embedded panel once. That panel's update collects the leaf QuickParts
 * minus the excluded ones and seeds the shared _quickPartVector with them. If any parts remain, it
 * shows an ObjectSelector whose listener keeps that vector equal to the current selection. onOk
 * reads the vector and the offset fields, and onCancel undoes the parent's bounding box unless OK
 * already ran.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.CsoKeyProvider;
import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.common.Dimensions;
import star.common.FilterModel;
import star.common.Simulation;
import star.common.Units;
import star.common.UnitsManager;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.SimulationProcessObject;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.OkCancelDialog;
import star.coremodule.ui.SimpleSimulationPanel;
import star.coremodule.ui.SimulationPanel;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;

@StarDialog(title = "Calculate Size from Selected Quickparts")
public class SizeFromSelectedQPsDialog extends OkCancelDialog {

    @StarField("Offsets")
    private static final String OFFSETS = Localizer.getField("OFFSETS");

    @StarField("Negative X")
    private static final String NEGATIVE_X = Localizer.getField("NEGATIVE_X");

    @StarField("Negative Y")
    private static final String NEGATIVE_Y = Localizer.getField("NEGATIVE_Y");

    @StarField("Negative Z")
    private static final String NEGATIVE_Z = Localizer.getField("NEGATIVE_Z");

    @StarField("Positive X")
    private static final String POSITIVE_X = Localizer.getField("POSITIVE_X");

    @StarField("Positive Y")
    private static final String POSITIVE_Y = Localizer.getField("POSITIVE_Y");

    @StarField("Positive Z")
    private static final String POSITIVE_Z = Localizer.getField("POSITIVE_Z");

    
    Simulation _sim = null;

    final QuickGeometryObjectGeometryPanel _parentPanel;

    /**
     * Set by onOk and never cleared, so any later onCancel leaves the parent's bounding box alone.
     */
    boolean changeAccepted = false;

    /**
     * Shared between the selector listener, which rewrites it on every selection change, and onOk,
     * which sizes the box from it.
     */
    Vector<QuickPart> _quickPartVector = new Vector<>();

    private SimulationPanel _content = null;

    private SimulationProcessObject _simDataObj = null;

    private DoubleWithUnitsField _negXInflationField = null;

    private DoubleWithUnitsField _negYInflationField = null;

    private DoubleWithUnitsField _negZInflationField = null;

    private DoubleWithUnitsField _posXInflationField = null;

    private DoubleWithUnitsField _posYInflationField = null;

    private DoubleWithUnitsField _posZInflationField = null;

    private Collection<QuickPart> _qpExcludeList = null;

    /**
     * qpList must not be null: update passes it to Collection.removeAll, which throws
     * NullPointerException for a null argument.
     */
    public SizeFromSelectedQPsDialog(QuickGeometryObjectGeometryPanel panel,
            Collection<QuickPart> qpList) {
        _parentPanel = panel;
        // QuickParts to leave out of the selection
        _qpExcludeList = qpList;

        
    }
    

    protected void onOk() {
        DoubleVector expandedBBox = new DoubleVector();

        // Offsets are read in SI units. Entries 0 to 2 get the negated Negative X, Y and Z values,
        // and entries 3 to 5 get the Positive ones, in the same index order in which they are
        // added to the box.
        DoubleVector InflationValue = new DoubleVector();

        // Set inflation value. Applied to BBox dimension
        InflationValue.add(-_negXInflationField.getSIValue());
        InflationValue.add(-_negYInflationField.getSIValue());
        InflationValue.add(-_negZInflationField.getSIValue());
        InflationValue.add(_posXInflationField.getSIValue());
        InflationValue.add(_posYInflationField.getSIValue());
        InflationValue.add(_posZInflationField.getSIValue());

        // The box of the whole vector is asked from its first part. For example, entry 0 of 1.0
        // with a Negative X offset of 0.1 becomes 0.9, and entry 3 of 2.0 with a Positive X offset
        // of 0.1 becomes 2.1. With an empty vector the result is the offsets alone, so both X
        // offsets at 0.1 give -0.1 and 0.1.
        if (!_quickPartVector.isEmpty()) {
            DoubleVector boundingBox = new DoubleVector();
            QuickPart quickPart = _quickPartVector.get(0);
            boundingBox = quickPart.getBoundingBox(_quickPartVector);

            // Loop to apply offset
            for (int i = 0; i < 6; i++) {
                expandedBBox.add(boundingBox.get(i) + InflationValue.get(i));
            }
        } else {
            for (int i = 0; i < 6; i++) {
                expandedBBox.add(InflationValue.get(i));
            }
        }
        _parentPanel.setBoundingBox(expandedBBox);
        changeAccepted = true;
    }

    protected void onCancel() {
        if (!changeAccepted) {
            _parentPanel.cancelBoundingBox();
        }
    }

    @Override
    protected Component getContent(SimulationProcessObject simDataObj) {
        // _simDataObj must be set before Panel is first constructed. Panel's InflationFactorPanel
        // field is built during that construction, before update has set _sim, and it then reads
        // the simulation from _simDataObj.
        _simDataObj = simDataObj;
        // hold onto reference for updating on open
        if (null == _content) {
            // Created once and updated on each call, so the same offset field objects persist
            // across calls.
            _content = new Panel();
        }
        _content.update(simDataObj);
        return _content.getContent();
    }

    /**
     * Embedded panel holding the QuickPart selector and the offset fields,
     * keeping the selected QuickParts up to date.
     */
    private class Panel extends SimpleSimulationPanel {
        // helper class for managing the selections.
        private ObjectSelector _partsSelector = null;

        /**
         * Built while Panel is being constructed, which is before update first runs.
         */
        private final InflationFactorPanel _inflationPanel = new InflationFactorPanel();

        @Override
        public void update(SimulationProcessObject simDataObj) {
            super.update(simDataObj);

            _sim = simDataObj.getSimulation();

            QuickManager qm = QuickManager.getManager(_sim);
            // get a collection of all the leaf qparts in the simulation
            Collection<QuickPart> qparts =
                    qm.getQuickPartManager().getLeafQuickParts();
            // Remove excluded QuickParts
            qparts.removeAll(_qpExcludeList);
            // add to vector
            _quickPartVector.clear();
            // The vector starts as all remaining leaf parts, so pressing OK without touching the
            // selector sizes the box from all of them.
            _quickPartVector.addAll(qparts);

          // With no parts left, neither the selector nor the offsets panel is added, and onOk gets
          // a box built from the offsets alone.
          if (!qparts.isEmpty()) {
              // constructing the selector descriptor.
              SelectorDescriptor descriptor =
                  new SelectorDescriptor.Builder(_sim,
                      FilterModel.QuickPartSizeFromFilterModel).selected(qparts)
                      .context(new CsoKeyProvider[]{qm.getQuickPartManager()}).build();

              _partsSelector = new ObjectSelector(descriptor);
              // add the listener to grab the latest generation of the selection

              _partsSelector.addSelectionListener(new SelectionListener() {
                  // Replaces the vector with the parts currently selected, resolved from the
                  // selector's entries through SelectorUtils. Apply is allowed only while at least
                  // one part is selected.
                  public void selectionChanged(SelectionEvent e) {
                      // Update vector holding selected QuickParts
                      _quickPartVector.clear();
                      List<QuickPart> selectedQPs = SelectorUtils.createObjects(_sim, _partsSelector.getSelected());
                      _quickPartVector.addAll(selectedQPs);

                      // Enable the OK button.
                      SizeFromSelectedQPsDialog.this.enableApply(!_quickPartVector.isEmpty());
                  }
              });

              setLayout(new BorderLayout(0, 12));
              add(_partsSelector, BorderLayout.CENTER);
              add(_inflationPanel, BorderLayout.SOUTH);
              setBorder(NeoGui.createDialogContentBorder());
          }
        }
    }

    private class InflationFactorPanel extends JPanel {
        public InflationFactorPanel() {

            Dimensions dims = new Dimensions();

            // starting with length units
            dims.setLength(1);
            if (_sim == null) {
                // when no simulation is set yet, take it from the stored data object
                _sim = _simDataObj.getSimulation();
            }
            UnitsManager um = _sim.getUnitsManager();

            // All six offset fields start at 0.0 in the simulation's preferred length units. onOk
            // reads them back through getSIValue, so the unit shown does not change the result.
            Units units = um.getPreferredUnits(dims.getDimensions());

            _negXInflationField = new DoubleWithUnitsField(0.0, units);
            _negYInflationField = new DoubleWithUnitsField(0.0, units);
            _negZInflationField = new DoubleWithUnitsField(0.0, units);

            _posXInflationField = new DoubleWithUnitsField(0.0, units);
            _posYInflationField = new DoubleWithUnitsField(0.0, units);
            _posZInflationField = new DoubleWithUnitsField(0.0, units);

            List<List<? extends Component>> components = new ArrayList<>();
            components.add(Arrays.asList(new JComponent[] {
                    new JLabel(NEGATIVE_X), _negXInflationField,
                    new JLabel(POSITIVE_X), _posXInflationField
            }));
            components.add(Arrays.asList(new JComponent[] {
                    new JLabel(NEGATIVE_Y), _negYInflationField,
                    new JLabel(POSITIVE_Y), _posYInflationField
            }));
            components.add(Arrays.asList(new JComponent[] {
                    new JLabel(NEGATIVE_Z), _negZInflationField,
                    new JLabel(POSITIVE_Z), _posZInflationField
            }));
            // Each row is laid out as label, field, label, field, and the label columns 0 and 2
            // are the ones passed as fixed columns.
            List<Integer> fixedColumns = new ArrayList<>();
            fixedColumns.add(0);
            fixedColumns.add(2);
            NeoGui.applyGroupLayoutTo(this, components, 6, 6, fixedColumns);
            setBorder(NeoGui.createTitledBorder(OFFSETS));
        }
    }
}
