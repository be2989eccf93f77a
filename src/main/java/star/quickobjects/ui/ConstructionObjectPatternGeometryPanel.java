/*
 * Builds the geometry tab for editing a two-direction pattern of construction geometry, working
 * against either a solid-body or a sheet-body pattern definition, and writes edits back to that
 * definition. The constructor reads the seed object, both direction coordinates, both distances
 * and both copy counts from the definition and wires an editor to each. Every edit funnels into
 * validateInputFields, which parses the fields, marks errors and tells the owning panel whether to
 * enable its apply button. updateGeometry later compares the editors with the stored values and
 * writes only what differs, returning false when nothing changed.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.base.neo.CsoKeyProvider;
import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.cadmodeler.CadModel;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.ui.CadModelCoordinatePanel;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.ConstructionObjectDefinition;
import star.quickobjects.ConstructionObjectDefinitionManager;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.QuickManager;
import star.quickobjects.SheetBodyConstructionObjectPatternDefinition;
import star.quickobjects.SolidBodyConstructionObjectPatternDefinition;

/**
 * Adds, in order, a seed selector row, a one-row grid with one group per pattern direction, and a
 * local origin row.
 */
public class ConstructionObjectPatternGeometryPanel extends ConstructionObjectGeometryPanel
{
    /**
     * Localized labels: the public ones are visible to other classes, while the private
     * bounding-box labels further down are used only as combo box entries.
     */
    @StarField("Seed Construction Geometry")
    public static final String SEED_CONSTRUCTION_OBJECT = Localizer
            .getField("SEED_CONSTRUCTION_OBJECT");
    @StarField("Distance")
    public static final String DISTANCE = Localizer.getField("DISTANCE");
    @StarField("Direction (1)")
    public static final String DIRECTION1 = Localizer.getField("DIRECTION1");
    @StarField("Direction (2)")
    public static final String DIRECTION2 = Localizer.getField("DIRECTION2");
    @StarField("Number of Instances")
    public static final String NUMBER_INSTANCES = Localizer.getField("NUMBER_INSTANCES");
    @StarField("Local Origin")
    public static final String LOCAL_ORIGIN = Localizer.getField("LOCAL_ORIGIN");

    /**
     * Origin reference entries. Their order in the combo box must match the integer key stored on
     * the definition, because that key is used directly as the selection index.
     */
    @StarField("Center of Bounding Box")
    private static final String CENTER_OF_BBOX = Localizer.getField("CENTER_OF_BBOX");
    @StarField("Bottom (ZMin) Center of Bounding Box")
    private static final String BOTTOM_CENTER_OF_BBOX = Localizer.getField("BOTTOM_CENTER_OF_BBOX");
    @StarField("Bounding Box: -X/-Y/-Z")
    private static final String BBOX_NEGX_NEGY_NEGZ = Localizer.getField("BBOX_NEGX_NEGY_NEGZ");
    @StarField("Bounding Box: +X/-Y/-Z")
    private static final String BBOX_POSX_NEGY_NEGZ = Localizer.getField("BBOX_POSX_NEGY_NEGZ");
    @StarField("Bounding Box: -X/+Y/-Z")
    private static final String BBOX_NEGX_POSY_NEGZ = Localizer.getField("BBOX_NEGX_POSY_NEGZ");
    @StarField("Bounding Box: +X/+Y/-Z")
    private static final String BBOX_POSX_POSY_NEGZ = Localizer.getField("BBOX_POSX_POSY_NEGZ");
    @StarField("Bounding Box: -X/-Y/+Z")
    private static final String BBOX_NEGX_NEGY_POSZ = Localizer.getField("BBOX_NEGX_NEGY_POSZ");
    @StarField("Bounding Box: +X/-Y/+Z")
    private static final String BBOX_POSX_NEGY_POSZ = Localizer.getField("BBOX_POSX_NEGY_POSZ");
    @StarField("Bounding Box: -X/+Y/+Z")
    private static final String BBOX_NEGX_POSY_POSZ = Localizer.getField("BBOX_NEGX_POSY_POSZ");
    @StarField("Bounding Box: +X/+Y/+Z")
    private static final String BBOX_POSX_POSY_POSZ = Localizer.getField("BBOX_POSX_POSY_POSZ");

    // panel to select Seed Construction Geometry object
    private ObjectSelectorField _seedObjectField = null;
    /**
     * Horizontal row holding the seed label, a spacer and _seedObjectField; it is built once, in
     * the constructor.
     */
    private JPanel _seedObjectPanel = null;
    /**
     * Owning pattern panel. It supplies the current definition and the update-button state, and it
     * receives the request to enable or disable the apply button.
     */
    private final ConstructionObjectPatternPanel _panel;

    // first pattern direction
    protected JLabel _direction1Label = null;
    /**
     * Direction editors. updateGeometry and validateInputFields normalize and compare their SI lab
     * values against the stored directions.
     */
    protected CadModelCoordinatePanel _direction1VectorPanel;
    /**
     * Direction coordinates taken from the definition at construction and handed to the coordinate
     * panels. updateGeometry fetches the coordinates again from the current definition before
     * writing.
     */
    protected CadModelCoordinate _direction1 = null;

    // second pattern direction
    protected JLabel _direction2Label = null;
    protected CadModelCoordinatePanel _direction2VectorPanel;
    protected CadModelCoordinate _direction2 = null;

    /**
     * One instance is shared by both direction panels, so an edit to either one revalidates the
     * whole tab.
     */
    private final VectorChangedObserver _vectorChangedObserver = new VectorChangedObserver();

    // distance value for pattern direction 1
    protected JLabel _distance1Label = null;
    /**
     * A distance editor can hold either a plain value with units or a simulation parameter, and
     * updateGeometry stores the two cases differently.
     */
    protected QuickLengthCadScalarQuantityField _distance1Field = null;

    // distance value for pattern direction 2
    protected JLabel _distance2Label = null;
    protected QuickLengthCadScalarQuantityField _distance2Field = null;

    // number of instances value for pattern direction 1
    protected JLabel _numberInstance1Label = null;
    /**
     * Copy-count editors are parsed without units, and their values are rounded to whole numbers
     * when stored.
     */
    protected QuickDimensionLessScalarQuantityField _number1Field = null;

    // number of instances value for pattern direction 2
    protected JLabel _numberInstance2Label = null;
    protected QuickDimensionLessScalarQuantityField _number2Field = null;

    private JLabel _originRefLabel = null;

    /**
     * First set from the seed object so the selector has a simulation, then replaced by the
     * simulation reached through the definition's manager chain, which the coordinate panels use.
     */
    protected Simulation _sim = null;

    /**
     * Definition captured at construction. Seed reads and writes go through this reference, while
     * updateGeometry and validateInputFields fetch the other values from _panel.getDefinition() on
     * each call.
     */
    protected ConstructionObjectDefinition _def = null;

    /**
     * Builds every editor from the panel's current definition. Only solid-body and sheet-body
     * pattern definitions are handled; for any other type, the seed object and all scalar editor
     * fields stay null.
     */
    public ConstructionObjectPatternGeometryPanel(ConstructionObjectPatternPanel panel)
    {
        super(panel, true);
        _panel = panel;

        // get definition
        _def = _panel.getDefinition();

        ConstructionObject seedObject = null;

        // Both definition types expose the same getters but share no common type here, so each one
        // is cast separately; this same branching repeats throughout the class.
        if (_def instanceof SolidBodyConstructionObjectPatternDefinition) {
            seedObject = ((SolidBodyConstructionObjectPatternDefinition) _def).getSeedObject();
        }
        else if (_def instanceof SheetBodyConstructionObjectPatternDefinition) {
            seedObject = ((SheetBodyConstructionObjectPatternDefinition) _def).getSeedObject();
        }

        // create selector field for construction objects
        _seedObjectPanel = NeoGui.createHorizontalBoxPanel();
        _seedObjectPanel.add(new JLabel(SEED_CONSTRUCTION_OBJECT));
        _seedObjectPanel.add(NeoGui.relatedHorizontalStrut());

        _seedObjectField = new ObjectSelectorField();
        _sim = seedObject.getSimulation();

        // The selector allows a single selection, is filtered by the construction object pattern
        // filter model, and has the current seed as its context.
        SelectorDescriptor coDescriptor = new SelectorDescriptor.Builder(_sim,
                FilterModel.ConstructionObjectPatternFilterModel).multiSelect(false)
                .context(new CsoKeyProvider[]{seedObject}).build();

        _seedObjectField.setModelDescriptor(coDescriptor);

        // update construction object on selection
        _seedObjectField.addSelectionListener(new SelectionListener()
        {
            @Override
            public void selectionChanged(SelectionEvent e)
            {
                // Validation runs only when exactly one object is selected and that object differs
                // from the definition's seed. An empty selection, or re-selecting the current
                // seed, leaves the button state untouched.
                Collection<ConstructionObject> c = _seedObjectField.getSelectedInstances();

                if (c.size() == 1) {
                    ConstructionObject seedObjectNew = c.iterator().next();
                    ConstructionObject seedObjectNow = null;

                    if (_def instanceof SolidBodyConstructionObjectPatternDefinition) {
                        seedObjectNow = ((SolidBodyConstructionObjectPatternDefinition) _def).getSeedObject();
                    }
                    else if (_def instanceof SheetBodyConstructionObjectPatternDefinition) {
                        seedObjectNow = ((SheetBodyConstructionObjectPatternDefinition) _def).getSeedObject();
                    }

                    if (seedObjectNew != seedObjectNow) {
                        // enable buttons if seed object has changed
                        validateInputFields(_panel.getUpdateButtonEnabledState());
                    }
                }
            }
        });

        // The current seed is passed in as a one-element collection, so the field starts out
        // showing it.
        Vector<ConstructionObject> selected = new Vector<ConstructionObject>();
        selected.add(seedObject);
        _seedObjectField.setSelected(selected);
        _seedObjectPanel.add(_seedObjectField);

        // The seed row comes first, followed by a larger vertical gap before the direction grid.
        add(_seedObjectPanel);
        add(NeoGui.unrelatedVerticalStrut());

        // get directions and distances
        ConstructionObjectDefinitionManager defManager = (ConstructionObjectDefinitionManager) _def
                .getParent();
        // Walks up the parent chain from the definition to its manager, then to the object
        // manager, then to the QuickManager, to reach the simulation and its CAD model; each cast
        // assumes this chain.
        ConstructionObjectManager coManager = (ConstructionObjectManager) defManager.getParent();
        _sim = ((QuickManager) coManager.getParent()).getSimulation();
        CadModel cadModel = QuickManager.getManager(_sim).getCadModel();

        if (_def instanceof SolidBodyConstructionObjectPatternDefinition) {
            SolidBodyConstructionObjectPatternDefinition solidDef = (SolidBodyConstructionObjectPatternDefinition) _def;
            _direction1 = solidDef.getDirection1();
            _direction2 = solidDef.getDirection2();
            // Distance editors wrap length quantities and copy-count editors wrap dimensionless
            // quantities. Each editor is bound to the definition's own quantity object and to the
            // CAD model.
            _distance1Field = new QuickLengthCadScalarQuantityField(solidDef.getDistance1(),
                    cadModel);
            _distance2Field = new QuickLengthCadScalarQuantityField(solidDef.getDistance2(),
                    cadModel);
            _number1Field = new QuickDimensionLessScalarQuantityField(solidDef.getNumberCopy1(),
                    cadModel);
            _number2Field = new QuickDimensionLessScalarQuantityField(solidDef.getNumberCopy2(),
                    cadModel);
        }
        else if (_def instanceof SheetBodyConstructionObjectPatternDefinition) {
            SheetBodyConstructionObjectPatternDefinition sheetDef = (SheetBodyConstructionObjectPatternDefinition) _def;
            _direction1 = sheetDef.getDirection1();
            _direction2 = sheetDef.getDirection2();
            _distance1Field = new QuickLengthCadScalarQuantityField(sheetDef.getDistance1(),
                    cadModel);
            _distance2Field = new QuickLengthCadScalarQuantityField(sheetDef.getDistance2(),
                    cadModel);
            _number1Field = new QuickDimensionLessScalarQuantityField(sheetDef.getNumberCopy1(),
                    cadModel);
            _number2Field = new QuickDimensionLessScalarQuantityField(sheetDef.getNumberCopy2(),
                    cadModel);
        }

        // create field for direction 1 vector
        _direction1VectorPanel = new CadModelCoordinatePanel(DIRECTION1, _sim, _sim
                .getCoordinateSystemManager().getLabCoordinateSystem(), _direction1, cadModel);
        // Both direction panels are created in the simulation's lab coordinate system.
        _direction1VectorPanel.setDesignParameterVisible(false);
        // Direction edits reach validation through VectorChangedObserver rather than through the
        // inherited _changedObserver used by the scalar editors.
        _direction1VectorPanel.getEditedObservable().addObserver(_vectorChangedObserver);

        _direction2Label = new JLabel(DIRECTION2);

        // create field for direction 2 vector
        _direction2VectorPanel = new CadModelCoordinatePanel(DIRECTION2, _sim, _sim
                .getCoordinateSystemManager().getLabCoordinateSystem(), _direction2, cadModel);
        _direction2VectorPanel.setDesignParameterVisible(false);
        _direction2VectorPanel.getEditedObservable().addObserver(_vectorChangedObserver);

        // Both distance rows share the same label text; the titled border of each group tells them
        // apart.
        _distance1Label = new JLabel(DISTANCE);
        _distance2Label = new JLabel(DISTANCE);

        // create editor field for distance
        _distance1Field.setDesignParameterVisible(false);
        _distance2Field.setDesignParameterVisible(false);

        // Value changes and focus events from the scalar editors go to the observer and focus
        // listener inherited from the superclass.
        _distance1Field.getValueChangedObservable().addObserver(_changedObserver);
        _distance2Field.getValueChangedObservable().addObserver(_changedObserver);

        _distance1Field.addFocusListener(_focusListener);
        _distance2Field.addFocusListener(_focusListener);

        _numberInstance1Label = new JLabel(NUMBER_INSTANCES);
        _numberInstance2Label = new JLabel(NUMBER_INSTANCES);

        // create editor field for number of copies
        _number1Field.setDesignParameterVisible(false);
        _number2Field.setDesignParameterVisible(false);

        _number1Field.getValueChangedObservable().addObserver(_changedObserver);
        _number2Field.getValueChangedObservable().addObserver(_changedObserver);

        _number1Field.addFocusListener(_focusListener);
        _number2Field.addFocusListener(_focusListener);

        // set up grid layout for the panels
        JPanel mainPanel = new JPanel(new GridLayout(1, 2, 6, 0));

        // put first direction panel and related settings in one group
        List<List<? extends Component>> components = _direction1VectorPanel.getComponentList();
        // getComponentList returns the direction panel's rows, one list per row. The rows appended
        // here put each label and each editor in the second column, behind an empty JLabel in the
        // first.
        components.add(Arrays.asList(NeoGui.minimumVerticalStrut()));
        components.add(Arrays.asList(new JLabel(), _distance1Label));
        components.add(Arrays.asList(new JComponent[]{new JLabel(), _distance1Field}));
        components.add(Arrays.asList(NeoGui.minimumVerticalStrut()));
        components.add(Arrays.asList(new JLabel(), _numberInstance1Label));
        components.add(Arrays.asList(new JComponent[]{new JLabel(), _number1Field}));
        // The group becomes a layout panel with a titled border and fills the left cell of the
        // one-row, two-column grid, which has a 6-pixel horizontal gap. Direction 2 fills the
        // right cell.
        JPanel panel1 = NeoGui.createGroupLayoutPanel(components, 6, 2);
        panel1.setBorder(NeoGui.createTitledBorder(DIRECTION1));
        mainPanel.add(panel1);

        // put second directions panel and related settings in one group
        components = _direction2VectorPanel.getComponentList();
        // The list from the second direction panel is extended with the same rows, so both columns
        // have matching structure.
        components.add(Arrays.asList(NeoGui.minimumVerticalStrut()));
        components.add(Arrays.asList(new JLabel(), _distance2Label));
        components.add(Arrays.asList(new JComponent[]{new JLabel(), _distance2Field}));
        components.add(Arrays.asList(NeoGui.minimumVerticalStrut()));
        components.add(Arrays.asList(new JLabel(), _numberInstance2Label));
        components.add(Arrays.asList(new JComponent[]{new JLabel(), _number2Field}));
        JPanel panel2 = NeoGui.createGroupLayoutPanel(components, 6, 2);
        panel2.setBorder(NeoGui.createTitledBorder(DIRECTION2));
        mainPanel.add(panel2);

        // The direction grid comes next, then another gap, then the local origin row.
        add(mainPanel);
        add(NeoGui.unrelatedVerticalStrut());

        // control local origin options
        List<List<? extends Component>> originComponents = new ArrayList<List<? extends Component>>();

        // The combo box is built from the definition, and its entries are added in key order,
        // starting at index 0 with the bounding-box center.
        _originReferenceComboBox = new OriginReferenceComboBox(_def);
        _originReferenceComboBox.addItem(CENTER_OF_BBOX);
        _originReferenceComboBox.addItem(BOTTOM_CENTER_OF_BBOX);
        _originReferenceComboBox.addItem(BBOX_NEGX_NEGY_NEGZ);
        _originReferenceComboBox.addItem(BBOX_POSX_NEGY_NEGZ);
        _originReferenceComboBox.addItem(BBOX_NEGX_POSY_NEGZ);
        _originReferenceComboBox.addItem(BBOX_POSX_POSY_NEGZ);
        _originReferenceComboBox.addItem(BBOX_NEGX_NEGY_POSZ);
        _originReferenceComboBox.addItem(BBOX_POSX_NEGY_POSZ);
        _originReferenceComboBox.addItem(BBOX_NEGX_POSY_POSZ);
        _originReferenceComboBox.addItem(BBOX_POSX_POSY_POSZ);

        // The non-standard origin location option is the last one in the list.
        if (_def.getOriginReferenceKey() == _originReferenceComboBox.getItemCount()) {
            // After ten entries are added the item count is 10, so a key of 10 points one past the
            // last bounding-box entry. The custom flag is set before that index is applied below.
            _originReferenceComboBox.setHasCustomOriginReference(true);
        }

        // Set the initial selected entry
        _originReferenceComboBox.setSelectedIndex(_def.getOriginReferenceKey());
        // Listeners are attached only after the initial index is set, so the setSelectedIndex call
        // above happens with none of them registered.
        _originReferenceComboBox.addListeners();

        _originRefLabel = new JLabel(LOCAL_ORIGIN);
        // A single row pairs the label with the combo box.
        originComponents.add(Arrays.asList(_originRefLabel, _originReferenceComboBox));
        JPanel localOriginPanel = NeoGui.createGroupLayoutPanel(originComponents, 6, 6);

        add(localOriginPanel);
    }

    // normalize vector
    DoubleVector normalize(DoubleVector x)
    {
        // Divides each component by the Euclidean length and writes the results into a new
        // DoubleVector; x itself is only read. Example: (3, 4, 0) has length 5 and becomes (0.6,
        // 0.8, 0). Both (2, 0, 0) and (5, 0, 0) become (1, 0, 0), so rescaling a direction does
        // not count as a change.
        int i;
        double length = 0.0;

        for (i = 0; i < x.size(); i++) {
            length += x.getComponent(i) * x.getComponent(i);
        }
        length = Math.sqrt(length);

        DoubleVector y = new DoubleVector(x);

        for (i = 0; i < x.size(); i++) {
            y.setComponent(i, x.getComponent(i) / length);
        }

        return y;
    }

    // check if the vectors are equal component by component
    boolean isEqual(DoubleVector x1, DoubleVector x2)
    {
        // Compares sizes first, then compares each component with exact floating-point equality,
        // returning at the first difference. There is no tolerance, so values that differ only by
        // rounding count as different.
        int i;

        if (x1.size() != x2.size()) {
            return false;
        }

        for (i = 0; i < x1.size(); i++) {
            if (x1.getComponent(i) != x2.getComponent(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes the editors' values into the current definition and returns true. It returns false
     * without writing anything when every distance, unit, copy count, normalized direction and the
     * seed selection match what is stored.
     */
    @Override
    public boolean updateGeometry()
    {
        // Get the current construction object defintion
        ConstructionObjectDefinition def = _panel.getDefinition();

        // Get seed object
        ConstructionObject seedObjectNew = null;

        // Any selection other than exactly one object leaves seedObjectNew null, which is treated
        // as keeping the current seed.
        Collection<ConstructionObject> c = _seedObjectField.getSelectedInstances();

        if (c.size() == 1) {
            seedObjectNew = c.iterator().next();
        }

        ConstructionObject seedObjectNow = null;

        // The current seed comes from the definition captured at construction, while the values
        // below come from the definition the panel returns now.
        if (_def instanceof SolidBodyConstructionObjectPatternDefinition) {
            seedObjectNow = ((SolidBodyConstructionObjectPatternDefinition) _def).getSeedObject();
        }
        else if (_def instanceof SheetBodyConstructionObjectPatternDefinition) {
            seedObjectNow = ((SheetBodyConstructionObjectPatternDefinition) _def).getSeedObject();
        }

        CadModelCoordinate direction1 = null;
        CadModelCoordinate direction2 = null;

        CadModelScalarQuantity distance1 = null;
        CadModelScalarQuantity distance2 = null;

        CadModelScalarQuantity numberCopy1 = null;
        CadModelScalarQuantity numberCopy2 = null;

        if (def instanceof SolidBodyConstructionObjectPatternDefinition) {
            SolidBodyConstructionObjectPatternDefinition solidDef = (SolidBodyConstructionObjectPatternDefinition) def;
            direction1 = solidDef.getDirection1();
            direction2 = solidDef.getDirection2();
            distance1 = solidDef.getDistance1();
            distance2 = solidDef.getDistance2();
            numberCopy1 = solidDef.getNumberCopy1();
            numberCopy2 = solidDef.getNumberCopy2();
        }
        else if (def instanceof SheetBodyConstructionObjectPatternDefinition) {
            SheetBodyConstructionObjectPatternDefinition sheetDef = (SheetBodyConstructionObjectPatternDefinition) def;
            direction1 = sheetDef.getDirection1();
            direction2 = sheetDef.getDirection2();
            distance1 = sheetDef.getDistance1();
            distance2 = sheetDef.getDistance2();
            numberCopy1 = sheetDef.getNumberCopy1();
            numberCopy2 = sheetDef.getNumberCopy2();
        }

        // Make normalized vectors from the gui and the direction vectors
        DoubleVector direction1Before = normalize(direction1.getInternalVector());
        DoubleVector direction2Before = normalize(direction2.getInternalVector());

        DoubleVector direction1Now = new DoubleVector(_direction1VectorPanel.getSILabValue());
        direction1Now = normalize(direction1Now);

        DoubleVector direction2Now = new DoubleVector(_direction2VectorPanel.getSILabValue());
        direction2Now = normalize(direction2Now);

        // if no change in any of the values, do nothing
        if (_distance1Field.getSIValue() == distance1.getValue()
                && _distance1Field.getUnits() == distance1.getUnits()
                && _distance2Field.getSIValue() == distance2.getValue()
                && _distance2Field.getUnits() == distance2.getUnits()
                && _number1Field.getDoubleValue() == numberCopy1.getInternalValue()
                && _number2Field.getDoubleValue() == numberCopy2.getInternalValue()
                && isEqual(direction1Before, direction1Now)
                && isEqual(direction2Before, direction2Now)
                && (seedObjectNew == null || seedObjectNew == seedObjectNow)) {
            // Returning false tells the caller that nothing was written to the definition.
            return false;
        }

        // update distance 1
        if (_distance1Field.getSIValue() != distance1.getValue()
                || _distance1Field.getUnits() != distance1.getUnits()) {
            // When the field is bound to a simulation parameter, the parameter's internal name is
            // stored on the definition through setDistance1. Otherwise, the units and then the SI
            // value are set on the existing quantity object.
            if (_distance1Field.isSimulationParameter()) {
                // is simulation parameter - so save parameter name
                if (def instanceof SolidBodyConstructionObjectPatternDefinition) {
                    ((SolidBodyConstructionObjectPatternDefinition) def)
                            .setDistance1(_distance1Field.getSimulationParameter()
                                    .getInternalName());
                }
                else if (def instanceof SheetBodyConstructionObjectPatternDefinition) {
                    ((SheetBodyConstructionObjectPatternDefinition) def)
                            .setDistance1(_distance1Field.getSimulationParameter()
                                    .getInternalName());
                }
            }
            else {
                // is value - so save units and SI value
                distance1.setUnits(_distance1Field.getUnits());
                distance1.setValue(_distance1Field.getSIValue());
            }
        }

        // update distance 2
        if (_distance2Field.getSIValue() != distance2.getValue()
                || _distance2Field.getUnits() != distance2.getUnits()) {
            // Handles the same two cases as distance 1, using setDistance2 and the distance2
            // quantity.
            if (_distance2Field.isSimulationParameter()) {
                // is simulation parameter - so save parameter name
                if (def instanceof SolidBodyConstructionObjectPatternDefinition) {
                    ((SolidBodyConstructionObjectPatternDefinition) def)
                            .setDistance2(_distance2Field.getSimulationParameter()
                                    .getInternalName());
                }
                else if (def instanceof SheetBodyConstructionObjectPatternDefinition) {
                    ((SheetBodyConstructionObjectPatternDefinition) def)
                            .setDistance2(_distance2Field.getSimulationParameter()
                                    .getInternalName());
                }
            }
            else {
                // is value - so save units and SI value
                distance2.setUnits(_distance2Field.getUnits());
                distance2.setValue(_distance2Field.getSIValue());
            }
        }

        // update number copies 1
        if (Math.round(_number1Field.getDoubleValue()) != numberCopy1.getInternalValue()) {
            // Both the check and the plain-value write use Math.round. A field of 4.6 against a
            // stored 5 rounds to 5, so nothing is written; 4.4 rounds to 4 and is written as 4.
            if (_number1Field.isSimulationParameter()) {
                // is simulation parameter - so save parameter name
                if (def instanceof SolidBodyConstructionObjectPatternDefinition) {
                    ((SolidBodyConstructionObjectPatternDefinition) def)
                            .setNumberCopy1(_number1Field.getSimulationParameter()
                                    .getInternalName());
                }
                else if (def instanceof SheetBodyConstructionObjectPatternDefinition) {
                    ((SheetBodyConstructionObjectPatternDefinition) def)
                            .setNumberCopy1(_number1Field.getSimulationParameter()
                                    .getInternalName());
                }
            }
            else {
                // is value - so save the rounded value
                numberCopy1.setInternalValue(Math.round(_number1Field.getDoubleValue()));
            }
        }

        // update number copies 2
        if (Math.round(_number2Field.getDoubleValue()) != numberCopy2.getInternalValue()) {
            // Applies the same rounding rule and parameter handling as copy count 1, for the
            // second direction.
            if (_number2Field.isSimulationParameter()) {
                // is simulation parameter - so save parameter name
                if (def instanceof SolidBodyConstructionObjectPatternDefinition) {
                    ((SolidBodyConstructionObjectPatternDefinition) def)
                            .setNumberCopy2(_number2Field.getSimulationParameter()
                                    .getInternalName());
                }
                else if (def instanceof SheetBodyConstructionObjectPatternDefinition) {
                    ((SheetBodyConstructionObjectPatternDefinition) def)
                            .setNumberCopy2(_number2Field.getSimulationParameter()
                                    .getInternalName());
                }
            }
            else {
                // is value - so save the rounded value
                numberCopy2.setInternalValue(Math.round(_number2Field.getDoubleValue()));
            }
        }

        // update direction vectors
        if (!isEqual(direction1Before, direction1Now)) {
            // The normalized vector is what gets stored, so an entered (2, 0, 0) is saved as (1,
            // 0, 0).
            direction1.setInternalVector(direction1Now);
        }

        if (!isEqual(direction2Before, direction2Now)) {
            direction2.setInternalVector(direction2Now);
        }

        // update seed object
        if (seedObjectNew != null && seedObjectNew != seedObjectNow) {
            // The seed is replaced only for a single selection that differs from the current seed,
            // and the write goes to the definition captured at construction.
            if (_def instanceof SolidBodyConstructionObjectPatternDefinition) {
                seedObjectNow.getDisplayName();
                ((SolidBodyConstructionObjectPatternDefinition) _def).setSeedObject(seedObjectNew);
            }
            else if (_def instanceof SheetBodyConstructionObjectPatternDefinition) {
                ((SheetBodyConstructionObjectPatternDefinition) _def).setSeedObject(seedObjectNew);
            }
        }

        // True means the no-change test above did not hold.
        return true;
    }

    /* This validates user input by parsing the fields and updating the appropriate controls. If
    the input is valid and some field has changed, enable the apply geometry button.
     */
    @Override
    public void validateInputFields(boolean enableApplyUpdateOkButtons)
    {
        // Every field is parsed even after an earlier one fails, so each field either shows its
        // own error or has it cleared with showError(null).
        boolean healthyCondition = true;

        if (!_distance1Field.parseField()) {
            _distance1Field.showError(NOT_VALID_VALUE_EXPRESSION);
            healthyCondition = false;
        }
        else {
            _distance1Field.showError(null);
        }

        if (!_distance2Field.parseField()) {
            _distance2Field.showError(NOT_VALID_VALUE_EXPRESSION);
            healthyCondition = false;
        }
        else {
            _distance2Field.showError(null);
        }

        // number of copies does not have units
        if (!_number1Field.parseFieldWithoutUnits()) {
            _number1Field.showError(NOT_VALID_VALUE_EXPRESSION);
            healthyCondition = false;
        }
        else {
            _number1Field.showError(null);
        }

        // number of copies does not have units
        if (!_number2Field.parseFieldWithoutUnits()) {
            _number2Field.showError(NOT_VALID_VALUE_EXPRESSION);
            healthyCondition = false;
        }
        else {
            _number2Field.showError(null);
        }

        // Starts from the caller's state and can only be raised to true below. A caller passing
        // true therefore keeps the requested state enabled even when nothing differs.
        boolean ButtonState = enableApplyUpdateOkButtons;

        // The change test runs only when all four fields parsed, so values from an unparsable
        // field are never compared.
        if (healthyCondition) {
            // Enable the apply button if any value has changed

            // Get the current construction object defintion
            ConstructionObjectDefinition def = _panel.getDefinition();

            // Get seed object
            ConstructionObject seedObjectNew = null;

            // Uses the same seed and definition lookup as updateGeometry. The condition below is
            // the exact negation of that method's no-change test.
            Collection<ConstructionObject> c = _seedObjectField.getSelectedInstances();

            if (c.size() == 1) {
                seedObjectNew = c.iterator().next();
            }

            ConstructionObject seedObjectNow = null;

            if (_def instanceof SolidBodyConstructionObjectPatternDefinition) {
                seedObjectNow = ((SolidBodyConstructionObjectPatternDefinition) _def)
                        .getSeedObject();
            }
            else if (_def instanceof SheetBodyConstructionObjectPatternDefinition) {
                seedObjectNow = ((SheetBodyConstructionObjectPatternDefinition) _def)
                        .getSeedObject();
            }

            CadModelCoordinate direction1 = null;
            CadModelCoordinate direction2 = null;

            CadModelScalarQuantity distance1 = null;
            CadModelScalarQuantity distance2 = null;

            CadModelScalarQuantity numberCopy1 = null;
            CadModelScalarQuantity numberCopy2 = null;

            if (def instanceof SolidBodyConstructionObjectPatternDefinition) {
                SolidBodyConstructionObjectPatternDefinition solidDef = (SolidBodyConstructionObjectPatternDefinition) def;
                direction1 = solidDef.getDirection1();
                direction2 = solidDef.getDirection2();
                distance1 = solidDef.getDistance1();
                distance2 = solidDef.getDistance2();
                numberCopy1 = solidDef.getNumberCopy1();
                numberCopy2 = solidDef.getNumberCopy2();
            }
            else if (def instanceof SheetBodyConstructionObjectPatternDefinition) {
                SheetBodyConstructionObjectPatternDefinition sheetDef = (SheetBodyConstructionObjectPatternDefinition) def;
                direction1 = sheetDef.getDirection1();
                direction2 = sheetDef.getDirection2();
                distance1 = sheetDef.getDistance1();
                distance2 = sheetDef.getDistance2();
                numberCopy1 = sheetDef.getNumberCopy1();
                numberCopy2 = sheetDef.getNumberCopy2();
            }

            // compare vectors
            DoubleVector direction1Before = normalize(direction1.getInternalVector());
            DoubleVector direction2Before = normalize(direction2.getInternalVector());

            DoubleVector direction1Now = new DoubleVector(_direction1VectorPanel.getSILabValue());
            direction1Now = normalize(direction1Now);

            DoubleVector direction2Now = new DoubleVector(_direction2VectorPanel.getSILabValue());
            direction2Now = normalize(direction2Now);

            if (_distance1Field.getSIValue() != distance1.getValue()
                    || _distance1Field.getUnits() != distance1.getUnits()
                    || _distance2Field.getSIValue() != distance2.getValue()
                    || _distance2Field.getUnits() != distance2.getUnits()
                    || _number1Field.getDoubleValue() != numberCopy1.getInternalValue()
                    || _number2Field.getDoubleValue() != numberCopy2.getInternalValue()
                    || !isEqual(direction1Before, direction1Now)
                    || !isEqual(direction2Before, direction2Now)
                    || (seedObjectNew != null && seedObjectNew != seedObjectNow)) {
                // Any single difference is enough to request the enabled state.
                ButtonState = true;
            }
        }

        // The owning panel receives both the computed button state and whether all four fields
        // parsed.
        _panel.enableApplyButton(ButtonState, healthyCondition);
    }

    /**
     * Forwards edits from either direction panel into validation. It passes the panel's current
     * update-button state, so a button that is already enabled stays enabled.
     */
    private class VectorChangedObserver implements Observer
    {
        @Override
        public void update(Observable observable, Object arg)
        {
            validateInputFields(_panel.getUpdateButtonEnabledState());
        }
    }
}
