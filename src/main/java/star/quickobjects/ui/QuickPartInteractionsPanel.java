package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

import star.base.neo.CsoKeyProvider;
import star.base.neo.NamedObject;
import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.common.GeometryObject;
import star.common.GeometryObjectGroup;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObject;
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartCutout;
import star.quickobjects.QuickPartImprint;
import star.quickobjects.QuickPartSubtract;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.SheetBodyConstructionObject;
import star.quickobjects.SolidBodyConstructionObject;

/**
 * A panel that is used to edit the name and the subtract, cutout and imprint interactions of a quick part.
 */
public class QuickPartInteractionsPanel extends SourceEditorPanel {

    // The name of the quick part.
    @StarField("QuickPart Name")
    public static final String NAME = Localizer.getField("NAME");

    // The name of the panel.
    @StarField("Edit Interactions")
    public static final String EDIT_INTERACTIONS = Localizer.getField("EDIT_INTERACTIONS");

    // The name of the Subtract panel.
    @StarField("Subtract")
    private static final String SUBTRACT_OBJECTS = Localizer.getField("SUBTRACT_OBJECTS");

    // The name of the Cutout panel.
    @StarField("Extrude Cut Through First Segment")
    private static final String CUTOUTS = Localizer.getField("CUTOUTS");

    // The name of the Through All Cutout panel.
    @StarField("Extrude Cut Through All")
    private static final String THROUGH_ALL_CUTOUTS = Localizer.getField("THROUGH_ALL_CUTOUTS");

    // The name of the Imprint panel.
    @StarField("Imprint")
    private static final String IMPRINTS = Localizer.getField("IMPRINTS");

    // Label of the Subtract set selector.
    @StarField("Solid Quick Objects")
    public static final String SUBTRACT_SET = Localizer.getField("SUBTRACT_SET");

    // Label of the Cutout set selector.
    @StarField("Sheet Construction Geometry")
    public static final String CUTOUT_SHAPES_SET = Localizer.getField("CUTOUT_SHAPES_SET");

    // Label of the Through All Cutout set selector.
    @StarField("Sheet Construction Geometry")
    public static final String THROUGH_ALL_CUTOUT_SHAPES_SET = Localizer.getField("THROUGH_ALL_CUTOUT_SHAPES_SET");
    
    // Label of the Imprint set selector.
    @StarField("Sheet Construction Geometry")
    public static final String IMPRINT_SHAPES_SET = Localizer.getField("IMPRINT_SHAPES_SET");
    
    private QuickPartWithDefinition _quickPart = null;
    private Simulation _sim = null;

    //=========================================================================
    // Fields for the Subtract Feature.
    //=========================================================================

    private QuickPartSubtract _quickPartSubtract = null;
    // This is the GeometryObjectGroup that has all the subtractions.
    private GeometryObjectGroup _subtractions = null;
    private boolean _subtractSetChanged = false;
    private Vector<QuickGeometryObject> _subtractSet = null;
    // The set as it was last applied to the quick part.
    private Vector<QuickGeometryObject> _lastSubtractSet = null;
    private ObjectSelectorField _subtractSetField = null;

    //=========================================================================
    // Fields for the Cutout Feature.
    //=========================================================================

    private QuickPartCutout _quickPartCutout = null;
    // This is the GeometryObjectGroup that has all the cutout shapes.
    private GeometryObjectGroup _cutoutShapes = null;
    private boolean _cutoutShapesSetChanged = false;
    private final Vector<QuickGeometryObject> _cutoutShapesSet = new Vector<>();
    // The set as it was last applied to the quick part.
    private Vector<QuickGeometryObject> _lastCutoutShapesSet = null;
    private ObjectSelectorField _cutoutShapesSetField = null;

    //=========================================================================
    // Fields for the Through All Cutout Feature.
    //=========================================================================

    // This is the GeometryObjectGroup that has all the through all cutout shapes.
    private GeometryObjectGroup _throughAllCutoutShapes = null;
    private boolean _throughAllCutoutShapesSetChanged = false;
    private final Vector<QuickGeometryObject> _throughAllCutoutShapesSet = new Vector<>();
    // The set as it was last applied to the quick part.
    private Vector<QuickGeometryObject> _lastThroughAllCutoutShapesSet = null;
    private ObjectSelectorField _throughAllCutoutShapesSetField = null;

    //=========================================================================
    // Fields for the Imprint Feature.
    //=========================================================================

    private QuickPartImprint _quickPartImprint = null;
    // This is the GeometryObjectGroup that has all the imprint shapes.
    private GeometryObjectGroup _imprintShapes = null;
    private boolean _imprintShapesSetChanged = false;
    private final Vector<QuickGeometryObject> _imprintShapesSet = new Vector<>();
    // The set as it was last applied to the quick part.
    private Vector<QuickGeometryObject> _lastImprintShapesSet = null;
    private ObjectSelectorField _imprintShapesSetField = null;


    /**
     * Constructor.
     *
     * @param quickPart            The QuickPartWithDefinition that has the various cutout shapes.
     */
    public QuickPartInteractionsPanel(QuickPartWithDefinition quickPart) {

        _quickPart = quickPart;
        _sim = _quickPart.getSimulation();

        // initializeSubtractObjects must run first, because the other three initialize methods
        // read _lastSubtractSet, which is null until it runs. All four must finish before
        // makePanel. Each cutout and imprint descriptor puts all three shape groups in its
        // selector context, and highlightSelectedObjects walks all four sets.
        initializeSubtractObjects();
        initializeCutoutShapes();
        initializeThroughAllCutoutShapes();
        initializeImprintShapes();

        // Highlight the objects selected in all interaction sets.
        highlightSelectedObjects();

        // makePanel creates the four selector fields. The change handlers and the descriptor
        // updates write to those fields, so neither may run before this call.
        makePanel(_sim);
        setTitle(EDIT_INTERACTIONS);
        // Set only after the panel is built. onClose resets it to false.
        quickPart.setIsBeingEdited(true);
    }

    /**
     * Make panels.
     *
     * @param sim the simulation
     */
    private void makePanel(Simulation sim) {

        // Panels stack as name, Subtract, Through All Cutout, Cutout, Imprint. When
        // makeCutoutsPanel leaves out the Cutout panel, two struts end up next to each other.
        makeNamePanel();
        makeSubtractPanel(sim);
        add(Box.createVerticalStrut(10));
        makeThroughAllCutoutsPanel(sim);
        add(Box.createVerticalStrut(10));
        makeCutoutsPanel(sim);
        add(Box.createVerticalStrut(10));
        makeImprintsPanel(sim);
    }

    /**
     * This method initializes the Subtract objects.
     */
    private void initializeSubtractObjects() {

        // Initialize the subtractions.
        _quickPartSubtract = _quickPart.getSubtractFeature();
        _subtractions = _quickPartSubtract.getSubtractions();

        // Unlike the other three sets, the subtract vector is created here rather than at its
        // declaration, so it is null until this method runs.
        _subtractSet = new Vector<>();
        Collection<NamedObject> subtractCollection = _subtractions.getNamedObjects();

        // Only solid body construction objects and quick parts with definition go into the
        // subtract set. Any other child of the subtractions group is ignored.
        for (NamedObject obj : subtractCollection) {
            if (obj instanceof SolidBodyConstructionObject) {
                _subtractSet.add((SolidBodyConstructionObject) obj);
            }
            if (obj instanceof QuickPartWithDefinition) {
                _subtractSet.add((QuickPartWithDefinition) obj);
            }
        }
        // The last-applied set is a separate copy. Edits to _subtractSet in the panel leave it
        // unchanged until an apply rebuilds it from the group.
        _lastSubtractSet = new Vector<>(_subtractSet);

        if (!_lastSubtractSet.isEmpty()) {
            _quickPart.getQuickManager();
        }
    }

    protected JTextField _nameField;
    private boolean _nameChanged = false;

    /**
     * Makes the name panel.
     */
    private void makeNamePanel() {

        _nameField = new JTextField(_quickPart.getPresentationName());

        List<List<? extends Component>> components = new ArrayList<>();

        // One row: the label and the name field.
        components.add(Arrays.asList(new JComponent[]{new JLabel(NAME), _nameField}));

        // Listen to enter and focus loss on the name field.
        _nameField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onNameChanged();
            }
        });

        // Enter followed by focus loss calls onNameChanged twice. The second call only sets the
        // flag again, because the name is written to the quick part only in onApply.
        _nameField.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                onNameChanged();
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });

        JPanel namePanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
        add(namePanel);
        // Two related struts separate the name row from the Subtract panel.
        add(NeoGui.relatedVerticalStrut());
        add(NeoGui.relatedVerticalStrut());
    }

    /**
     * Called when name of quick part changes.
     */
    private void onNameChanged() {
        // Text equal to the current name counts as no change. A blank name is never accepted: the
        // field reverts to the current name and _nameChanged keeps its value.
        if (!_nameField.getText().equals(_quickPart.getPresentationName())) {
            if (isNotBlank(_nameField.getText())) {
                _nameChanged = true;
                setAcceptEnabled(true);
            } else {
                _nameField.setText(_quickPart.getPresentationName());
            }
        }
    }

    /**
     * Checks if a string is not empty and contains at least 1 non-whitespace character.
     *
     * @param string String to check
     * @return true if it contains at least 1 non-whitespace character
     */
    private boolean isNotBlank(String string) {
        // The string must be non-null. Examples: "" and " \t " give false, and " a " gives true.
        if (string.isEmpty()) {
            return false;
        }
        for (final char ch : string.toCharArray()) {
            if (!Character.isWhitespace(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method creates the Subtract objects panel.
     *
     * @param sim - the simulation object.
     */
    private void makeSubtractPanel(Simulation sim) {
        // The entire Subtract objects panel.
        JPanel subtractPanel = NeoGui.createVerticalBoxPanel();
        subtractPanel.setBorder(NeoGui.createTitledBorder(SUBTRACT_OBJECTS));

        List<List<? extends Component>> components = new ArrayList<>();

        // Create the Object Selector field.
        _subtractSetField = new ObjectSelectorField();

        // Populate the selector.
        updateSubtractDescriptor();

        // Add the listener.
        _subtractSetField.addSelectionListener(new SubtractSelectionListener());

        components.add(Arrays.asList(new JComponent[]{new JLabel(SUBTRACT_SET), _subtractSetField}));
        JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components);

        subtractPanel.add(Box.createVerticalStrut(20));
        subtractPanel.add(verticalPanel);
        subtractPanel.add(Box.createVerticalStrut(30));

        // Add change listener.
        addSubtractSetChangedListener(new QuickPartInteractionsPanel.SubtractSetChangedListener() {
            @Override
            public void subtractSetChanged(Collection<QuickGeometryObject> selected) {
                // The handler copies the selection into the panel's own set before refreshing the
                // highlight, because highlightSelectedObjects reads the four sets. It then writes
                // the selection back into the field. The quick part itself is changed only in
                // onApply.
                _subtractSetChanged = true;
                _subtractSet.clear();
                _subtractSet.addAll(selected);

                highlightSelectedObjects();

                _subtractSetField.setSelected(selected);
                setAcceptEnabled(true);
            }
        });

        add(subtractPanel);
    }

    /**
     * This method updates the Subtract Descriptor.
     */
    private void updateSubtractDescriptor() {

        FilterModel filterModel = FilterModel.QuickPartSubtractFilterModel;
        // The selector starts from the current subtract set. The quick part itself is the only
        // context for the subtract filter model.
        SelectorDescriptor subtractDescriptor = new SelectorDescriptor.Builder(_sim, filterModel)
                .selected(_subtractSet)
                .context(new CsoKeyProvider[]{_quickPart}).build();
        _subtractSetField.setModelDescriptor(subtractDescriptor);
    }

    // Listens to selection changes in the Subtract selector field.
    private class SubtractSelectionListener implements SelectionListener {
        public void selectionChanged(SelectionEvent e) {
            // SelectorUtils turns the field's selection into simulation objects. Panel state
            // changes only through the fired event, so every registered listener of this type
            // receives the same collection.
            Collection<QuickGeometryObject> subtractSet = SelectorUtils.createObjects(_sim, _subtractSetField.getSelected());
            fireSubtractSetChanged(subtractSet);
        }
    }

    /**
     * One EventListenerList holds all four listener types, and getListeners picks out a single
     * type by its class. The list is created lazily on the first add, so every fire method must
     * handle a null list.
     */
    private EventListenerList _listeners = null;

    // Listener for changes of the Subtract set.
    public interface SubtractSetChangedListener extends EventListener {
        void subtractSetChanged(Collection<QuickGeometryObject> subSet);
    }

    // Fire the change event to all the listeners.
    protected void fireSubtractSetChanged(Collection<QuickGeometryObject> subSet) {
        // getListenerCount counts listeners of every type. A nonzero count therefore does not mean
        // a listener of this type exists. In that case getListeners returns an empty array and the
        // loop below does nothing.
        if (_listeners == null || _listeners.getListenerCount() <= 0) {
            return;
        }

        SubtractSetChangedListener[] arr = _listeners.getListeners(SubtractSetChangedListener.class);

        for (SubtractSetChangedListener ssc : arr) {
            ssc.subtractSetChanged(subSet);
        }
    }

    // Adds the listener to the list.
    public void addSubtractSetChangedListener(QuickPartInteractionsPanel.SubtractSetChangedListener listener) {
        if (_listeners == null) {
            _listeners = new EventListenerList();
        }
        _listeners.add(QuickPartInteractionsPanel.SubtractSetChangedListener.class, listener);
    }

    /**
     * This method initializes the Cutout shapes.
     */
    private void initializeCutoutShapes() {

        _quickPartCutout = _quickPart.getCutoutFeature();
        _cutoutShapes = _quickPartCutout.getCutoutShapes();

        _cutoutShapes.getChildrenCount();
        Collection<NamedObject> cutoutShapesCollection = _cutoutShapes.getNamedObjects();

        // Only sheet body construction objects are taken. Other children of the cutout group are
        // ignored.
        for (NamedObject obj : cutoutShapesCollection) {
            if (obj instanceof SheetBodyConstructionObject) {
                SheetBodyConstructionObject cutoutShape = (SheetBodyConstructionObject) obj;
                _cutoutShapesSet.add(cutoutShape);
            }
        }
        _lastCutoutShapesSet = new Vector<>(_cutoutShapesSet);

        if (!_lastSubtractSet.isEmpty()) {
            _quickPart.getQuickManager();
        }
    }

    /**
     * This method creates the Cutout shapes panel.
     *
     * @param sim - the simulation object.
     */
    private void makeCutoutsPanel(Simulation sim) {
        // The entire Cutout shapes panel.
        JPanel cutoutsPanel = NeoGui.createVerticalBoxPanel();
        cutoutsPanel.setBorder(NeoGui.createTitledBorder(CUTOUTS));

        List<List<? extends Component>> components = new ArrayList<>();

        // Create the Object Selector field.
        _cutoutShapesSetField = new ObjectSelectorField();

        // Populate the selector.
        updateCutoutDescriptor();

        // Add the listener.
        _cutoutShapesSetField.addSelectionListener(new CutoutShapesSelectionListener());

        components.add(Arrays.asList(new JComponent[]{new JLabel(CUTOUT_SHAPES_SET), _cutoutShapesSetField}));
        JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components);

        cutoutsPanel.add(Box.createVerticalStrut(20));
        cutoutsPanel.add(verticalPanel);
        cutoutsPanel.add(Box.createVerticalStrut(30));

        // Add change listener.
        addCutoutShapesSetChangedListener(new CutoutShapesSetChangedListener() {
            @Override
            public void cutoutShapesSetChanged(Collection<QuickGeometryObject> selected) {
                // Cleared and refilled in place, because the field is final and the same Vector is
                // also passed to the descriptor in updateCutoutDescriptor.
                _cutoutShapesSetChanged = true;
                _cutoutShapesSet.clear();
                _cutoutShapesSet.addAll(selected);

                highlightSelectedObjects();

                _cutoutShapesSetField.setSelected(selected);
                setAcceptEnabled(true);
            }
        });

        // Parts that may have more than one body get no Cutout panel, and existing cutout shapes are dropped.
        if (_quickPart.getPartDef().mayHaveMoreThanOneBody()) {
            // For a part definition that may have more than one body, the cutout field is still
            // built but its panel is never added. Any stored cutout shapes are cleared and flagged
            // as changed, so the next onApply writes an empty cutout set to the quick part.
            if (!_cutoutShapesSet.isEmpty()) {
                _cutoutShapesSetChanged = true;
                _cutoutShapesSet.clear();
            }
        } else {
            add(cutoutsPanel);
        }
    }

    /**
     * Reports edits to the first-segment cutout set only, including the clearing done in
     * makeCutoutsPanel. Through-all edits have their own flag.
     */
    public boolean ifCutoutShapesSetChanged() {
        return _cutoutShapesSetChanged;
    }

    /**
     * This method updates the Cutout Shapes Descriptor.
     */
    private void updateCutoutDescriptor() {
        ConstructionObjectManager constructionObjectManager = _quickPart.getQuickManager().getConstructionObjectManager();
        // The context lists the construction object manager, then this selector's own group, then
        // the other two shape groups. The through-all and imprint descriptors follow the same
        // pattern with their own group second. All three shape selectors use the same filter
        // model.
        SelectorDescriptor cutoutDescriptor = new SelectorDescriptor.Builder(_sim,
                FilterModel.QuickPartCutoutImprintFilterModel).selected(_cutoutShapesSet)
                .context(new CsoKeyProvider[]{constructionObjectManager, _cutoutShapes, _throughAllCutoutShapes, _imprintShapes}).build();
        _cutoutShapesSetField.setModelDescriptor(cutoutDescriptor);
    }

    // Listens to selection changes in the Cutout selector field.
    private class CutoutShapesSelectionListener implements SelectionListener {
        public void selectionChanged(SelectionEvent e) {
            Collection<QuickGeometryObject> cutoutShapesSet = SelectorUtils.createObjects(_sim, _cutoutShapesSetField.getSelected());
            fireCutoutShapesSetChanged(cutoutShapesSet);
        }
    }

    // Listener for changes of the Cutout set.
    public interface CutoutShapesSetChangedListener extends EventListener {
        void cutoutShapesSetChanged(Collection<QuickGeometryObject> cutSet);
    }

    // Fire the change event to all the listeners.
    protected void fireCutoutShapesSetChanged(Collection<QuickGeometryObject> cutSet) {
        if (_listeners == null || _listeners.getListenerCount() <= 0) {
            return;
        }

        QuickPartInteractionsPanel.CutoutShapesSetChangedListener[] arr = _listeners.getListeners(QuickPartInteractionsPanel.CutoutShapesSetChangedListener.class);

        for (QuickPartInteractionsPanel.CutoutShapesSetChangedListener csc : arr) {
            csc.cutoutShapesSetChanged(cutSet);
        }
    }

    // Adds the listener to the list.
    public void addCutoutShapesSetChangedListener(QuickPartInteractionsPanel.CutoutShapesSetChangedListener listener) {
        if (_listeners == null) {
            _listeners = new EventListenerList();
        }
        _listeners.add(QuickPartInteractionsPanel.CutoutShapesSetChangedListener.class, listener);
    }

    /**
     * This method initializes the Through All Cutout shapes.
     */
    private void initializeThroughAllCutoutShapes() {

        _quickPartCutout = _quickPart.getCutoutFeature();
        _throughAllCutoutShapes = _quickPartCutout.getThroughAllCutoutShapes();

        _throughAllCutoutShapes.getChildrenCount();
        Collection<NamedObject> cutoutShapesCollection = _throughAllCutoutShapes.getNamedObjects();

        // Only sheet body construction objects are taken from the through-all group. Its
        // last-applied copy is made below, just as for the first-segment cutouts.
        for (NamedObject obj : cutoutShapesCollection) {
            if (obj instanceof SheetBodyConstructionObject) {
                SheetBodyConstructionObject cutoutShape = (SheetBodyConstructionObject) obj;
                _throughAllCutoutShapesSet.add(cutoutShape);
            }
        }
        _lastThroughAllCutoutShapesSet = new Vector<>(_throughAllCutoutShapesSet);

        if (!_lastSubtractSet.isEmpty()) {
            _quickPart.getQuickManager();
        }
    }

    /**
     * This method creates the Through All Cutout shapes panel.
     *
     * @param sim - the simulation object.
     */
    private void makeThroughAllCutoutsPanel(Simulation sim) {
        // The entire Through All Cutout shapes panel.
        JPanel cutoutsPanel = NeoGui.createVerticalBoxPanel();
        cutoutsPanel.setBorder(NeoGui.createTitledBorder(THROUGH_ALL_CUTOUTS));

        List<List<? extends Component>> components = new ArrayList<>();

        // Create the Object Selector field.
        _throughAllCutoutShapesSetField = new ObjectSelectorField();

        // Populate the selector.
        updateThroughAllCutoutDescriptor();

        // Add the listener.
        _throughAllCutoutShapesSetField.addSelectionListener(new ThroughAllCutoutShapesSelectionListener());

        components.add(Arrays.asList(new JComponent[]{new JLabel(THROUGH_ALL_CUTOUT_SHAPES_SET), _throughAllCutoutShapesSetField}));
        JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components);

        cutoutsPanel.add(Box.createVerticalStrut(20));
        cutoutsPanel.add(verticalPanel);
        cutoutsPanel.add(Box.createVerticalStrut(30));

        // Add change listener.
        addThroughAllCutoutShapesSetChangedListener(new ThroughAllCutoutShapesSetChangedListener() {
            @Override
            public void throughAllCutoutShapesSetChanged(Collection<QuickGeometryObject> selected) {
                _throughAllCutoutShapesSetChanged = true;
                _throughAllCutoutShapesSet.clear();
                _throughAllCutoutShapesSet.addAll(selected);

                highlightSelectedObjects();

                _throughAllCutoutShapesSetField.setSelected(selected);
                setAcceptEnabled(true);
            }
        });

        add(cutoutsPanel);
    }

    /**
     * This method updates the Through All Cutout Shapes Descriptor.
     */
    private void updateThroughAllCutoutDescriptor() {
        ConstructionObjectManager constructionObjectManager = _quickPart.getQuickManager().getConstructionObjectManager();
        SelectorDescriptor cutoutDescriptor = new SelectorDescriptor.Builder(_sim,
                FilterModel.QuickPartCutoutImprintFilterModel).selected(_throughAllCutoutShapesSet)
                .context(new CsoKeyProvider[]{constructionObjectManager, _throughAllCutoutShapes, _cutoutShapes, _imprintShapes}).build();
        _throughAllCutoutShapesSetField.setModelDescriptor(cutoutDescriptor);
    }

    // Listens to selection changes in the Through All Cutout selector field.
    private class ThroughAllCutoutShapesSelectionListener implements SelectionListener {
        public void selectionChanged(SelectionEvent e) {
            Collection<QuickGeometryObject> throughAllCutoutShapesSet = SelectorUtils.createObjects(_sim, _throughAllCutoutShapesSetField.getSelected());
            fireThroughAllCutoutShapesSetChanged(throughAllCutoutShapesSet);
        }
    }

    // Listener for changes of the Through All Cutout set.
    public interface ThroughAllCutoutShapesSetChangedListener extends EventListener {
        void throughAllCutoutShapesSetChanged(Collection<QuickGeometryObject> cutSet);
    }

    // Fire the change event to all the listeners.
    protected void fireThroughAllCutoutShapesSetChanged(Collection<QuickGeometryObject> cutSet) {
        if (_listeners == null || _listeners.getListenerCount() <= 0) {
            return;
        }

        QuickPartInteractionsPanel.ThroughAllCutoutShapesSetChangedListener[] arr = _listeners.getListeners(QuickPartInteractionsPanel.ThroughAllCutoutShapesSetChangedListener.class);

        for (QuickPartInteractionsPanel.ThroughAllCutoutShapesSetChangedListener csc : arr) {
            csc.throughAllCutoutShapesSetChanged(cutSet);
        }
    }

    // Adds the listener to the list.
    public void addThroughAllCutoutShapesSetChangedListener(QuickPartInteractionsPanel.ThroughAllCutoutShapesSetChangedListener listener) {
        if (_listeners == null) {
            _listeners = new EventListenerList();
        }
        _listeners.add(QuickPartInteractionsPanel.ThroughAllCutoutShapesSetChangedListener.class, listener);
    }

    /**
     * This method initializes the Imprint shapes.
     */
    private void initializeImprintShapes() {

        _quickPartImprint = _quickPart.getImprintFeature();
        _imprintShapes = _quickPartImprint.getImprintShapes();

        Collection<NamedObject> imprintShapesCollection = _imprintShapes.getNamedObjects();

        // Only sheet body construction objects are taken. Other children of the imprint group are
        // ignored.
        for (NamedObject obj : imprintShapesCollection) {
            if (obj instanceof SheetBodyConstructionObject) {
                SheetBodyConstructionObject imprintShape = (SheetBodyConstructionObject) obj;
                _imprintShapesSet.add(imprintShape);
            }
        }
        _lastImprintShapesSet = new Vector<>(_imprintShapesSet);

        if (!_lastSubtractSet.isEmpty()) {
            _quickPart.getQuickManager();
        }
    }

    /**
     * This method creates the Imprint shapes panel.
     *
     * @param sim - the simulation object.
     */
    private void makeImprintsPanel(Simulation sim) {
        // The entire Imprint shapes panel.
        JPanel imprintsPanel = NeoGui.createVerticalBoxPanel();
        imprintsPanel.setBorder(NeoGui.createTitledBorder(IMPRINTS));

        List<List<? extends Component>> components = new ArrayList<>();

        // Create the Object Selector field.
        _imprintShapesSetField = new ObjectSelectorField();

        // Populate the selector.
        updateImprintDescriptor();

        // Add the listener.
        _imprintShapesSetField.addSelectionListener(new ImprintShapesSelectionListener());

        components.add(Arrays.asList(new JComponent[]{new JLabel(IMPRINT_SHAPES_SET), _imprintShapesSetField}));
        JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components);

        imprintsPanel.add(Box.createVerticalStrut(20));
        imprintsPanel.add(verticalPanel);
        imprintsPanel.add(Box.createVerticalStrut(30));

        // Add change listener.
        addImprintShapesSetChangedListener(new ImprintShapesSetChangedListener() {
            @Override
            public void imprintShapesSetChanged(Collection<QuickGeometryObject> selected) {
                _imprintShapesSetChanged = true;
                _imprintShapesSet.clear();
                _imprintShapesSet.addAll(selected);

                highlightSelectedObjects();

                _imprintShapesSetField.setSelected(selected);
                setAcceptEnabled(true);
            }
        });

        add(imprintsPanel);
    }

    /**
     * This method updates the Imprint Shapes Descriptor.
     */
    private void updateImprintDescriptor() {
        ConstructionObjectManager constructionObjectManager = _quickPart.getQuickManager().getConstructionObjectManager();
        SelectorDescriptor imprintDescriptor = new SelectorDescriptor.Builder(_sim,
                FilterModel.QuickPartCutoutImprintFilterModel).selected(_imprintShapesSet)
                .context(new CsoKeyProvider[]{constructionObjectManager, _imprintShapes, _cutoutShapes, _throughAllCutoutShapes}).build();
        _imprintShapesSetField.setModelDescriptor(imprintDescriptor);
    }

    // Listens to selection changes in the Imprint selector field.
    private class ImprintShapesSelectionListener implements SelectionListener {
        public void selectionChanged(SelectionEvent e) {
            Collection<QuickGeometryObject> imprintShapesSet = SelectorUtils.createObjects(_sim, _imprintShapesSetField.getSelected());
            fireImprintShapesSetChanged(imprintShapesSet);
        }
    }

    // Listener for changes of the Imprint set.
    public interface ImprintShapesSetChangedListener extends EventListener {
        void imprintShapesSetChanged(Collection<QuickGeometryObject> impSet);
    }

    // Fire the change event to all the listeners.
    protected void fireImprintShapesSetChanged(Collection<QuickGeometryObject> impSet) {
        if (_listeners == null || _listeners.getListenerCount() <= 0) {
            return;
        }

        QuickPartInteractionsPanel.ImprintShapesSetChangedListener[] arr = _listeners.getListeners(QuickPartInteractionsPanel.ImprintShapesSetChangedListener.class);

        for (QuickPartInteractionsPanel.ImprintShapesSetChangedListener ish : arr) {
            ish.imprintShapesSetChanged(impSet);
        }
    }

    // Adds the listener to the list.
    public void addImprintShapesSetChangedListener(QuickPartInteractionsPanel.ImprintShapesSetChangedListener listener) {
        if (_listeners == null) {
            _listeners = new EventListenerList();
        }
        _listeners.add(QuickPartInteractionsPanel.ImprintShapesSetChangedListener.class, listener);
    }

    /**
     * This method highlights the objects of the Subtract, Cutout, Through All Cutout and Imprint sets.
     */
    public void highlightSelectedObjects() {

        // Highlighting goes through the quick part's QuickManager, the same one whose highlights
        // onClose clears.
        QuickManager qm = _quickPart.getQuickManager();

        Vector<QuickGeometryObject> selected = new Vector<>();

        for (QuickGeometryObject obj : _subtractSet) {
            selected.add(obj);
        }
        for (QuickGeometryObject obj : _cutoutShapesSet) {
            selected.add(obj);
        }
        for (QuickGeometryObject obj : _throughAllCutoutShapesSet) {
            selected.add(obj);
        }
        for (QuickGeometryObject obj : _imprintShapesSet) {
            selected.add(obj);
        }

        // The highlight is replaced by the union of all four sets. An object that is in more than
        // one set appears more than once in the vector.
        qm.getDrawableHandler().setQuickObjectsHighlighting(selected);
    }

    /**
     * This method handles the Apply button.
     */
    public void onApply() {

        // Each part is written only when its flag is set, and each flag is reset right after. A
        // second apply with no edits in between therefore leaves the quick part untouched.
        if (_nameChanged) {
            _quickPart.setPresentationName(_nameField.getText());
            _nameChanged = false;
        }

        if (_subtractSetChanged) {
            _quickPart.setSubtractObjectsSet(_subtractSet);
            updateSubtractions();
            _subtractSetChanged = false;
        }
        // Both cutout kinds share one updateCutouts call. A change to either set runs it once,
        // after whichever changed sets have been written to the quick part.
        if (_cutoutShapesSetChanged || _throughAllCutoutShapesSetChanged) {
            if (_cutoutShapesSetChanged) {
                _quickPart.setCutoutShapesSet(_cutoutShapesSet);
            }
            if (_throughAllCutoutShapesSetChanged) {
                _quickPart.setThroughAllCutoutShapesSet(_throughAllCutoutShapesSet);
            }
            updateCutouts();
            _cutoutShapesSetChanged = false;
            _throughAllCutoutShapesSetChanged = false;
        }
        if (_imprintShapesSetChanged) {
            _quickPart.setImprintShapesSet(_imprintShapesSet);
            updateImprints();
            _imprintShapesSetChanged = false;
        }

        // Accept stays disabled until the name or one of the sets changes again.
        setAcceptEnabled(false);
    }

    /**
     * Updates the subtractions of the quick part and records the applied subtract set.
     */
    public void updateSubtractions() {

        // After the update, the last-applied set is rebuilt from the group's children rather than
        // from the edited set, so it holds what the quick part actually stores. Children that are
        // not QuickGeometryObject are skipped.
        _quickPart.updateSubtractions();
        _lastSubtractSet.clear();
        for (GeometryObject obj : _subtractions.getObjects()) {
            if (obj instanceof QuickGeometryObject) {
                _lastSubtractSet.add((QuickGeometryObject) obj);
            }
        }
    }

    /**
     * Updates the cutouts of the quick part and records the applied cutout sets.
     */
    public void updateCutouts() {

        // Both last-applied cutout sets are rebuilt here, because updateCutouts may have changed
        // either group.
        _quickPart.updateCutouts();
        _lastCutoutShapesSet.clear();
        for (GeometryObject obj : _cutoutShapes.getObjects()) {
            if (obj instanceof QuickGeometryObject) {
                _lastCutoutShapesSet.add((QuickGeometryObject) obj);
            }
        }
        _lastThroughAllCutoutShapesSet.clear();
        for (GeometryObject obj : _throughAllCutoutShapes.getObjects()) {
            if (obj instanceof QuickGeometryObject) {
                _lastThroughAllCutoutShapesSet.add((QuickGeometryObject) obj);
            }
        }
    }

    /**
     * Updates the imprints of the quick part and records the applied imprint set.
     */
    public void updateImprints() {

        _quickPart.updateImprints();
        _lastImprintShapesSet.clear();
        for (GeometryObject obj : _imprintShapes.getObjects()) {
            if (obj instanceof QuickGeometryObject) {
                _lastImprintShapesSet.add((QuickGeometryObject) obj);
            }
        }
    }

    /**
     * This method handles the close method.
     */
    @Override
    public void onClose() {
        // This runs while the highlights and the editing flag are still in place. Highlights are
        // cleared and the flag is reset afterwards, and super.onClose comes last.
        updateVisibilityAtEnd();

        QuickManager qm = _quickPart.getQuickManager();
        qm.getDrawableHandler().clearHighlights();
        _quickPart.setIsBeingEdited(false);

        super.onClose();
    }

    /**
     * Collects the construction objects of the last applied sets.
     */
    public void updateVisibilityAtEnd() {

        // Collects construction objects only from the last-applied subtract, cutout and imprint
        // sets. Quick parts in the subtract set are skipped, since only solid body construction
        // objects are taken from it.
        Vector<ConstructionObject> constructionObjects = new Vector<>();

        for (QuickGeometryObject qgo : _lastSubtractSet) {
            if (qgo instanceof SolidBodyConstructionObject) {
                constructionObjects.add((SolidBodyConstructionObject) qgo);
            }
        }
        for (QuickGeometryObject qgo : _lastCutoutShapesSet) {
            if (qgo instanceof SheetBodyConstructionObject) {
                constructionObjects.add((SheetBodyConstructionObject) qgo);
            }
        }
        for (QuickGeometryObject qgo : _lastImprintShapesSet) {
            if (qgo instanceof SheetBodyConstructionObject) {
                constructionObjects.add((SheetBodyConstructionObject) qgo);
            }
        }

        if (!constructionObjects.isEmpty()) {
            _quickPart.getQuickManager();
        }
    }

}
