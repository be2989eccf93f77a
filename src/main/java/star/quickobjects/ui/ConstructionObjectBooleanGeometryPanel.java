/*
 * Builds the geometry editor for a construction boolean: two object selector fields for the solid
 * bodies to unite and to subtract, and a combo box that picks the local origin reference among
 * bounding-box points. Both working sets start from the owning panel's addition and subtraction
 * groups and keep only solid body construction objects. A pick in either field goes through a
 * selection listener, which turns the selection into objects and fires a set-changed event. The
 * handler registered in the constructor then replaces the working set, sets its changed flag,
 * refreshes highlighting and the accept button, and rebuilds the opposite field's descriptor. The
 * owning panel later reads the sets and flags directly to write the changes into the definition.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import star.base.neo.NamedObject;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.common.GeometryObjectGroup;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.ConstructionObjectBooleanDefinition;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.SolidBodyConstructionObject;
import star.vis.Scene;

public class ConstructionObjectBooleanGeometryPanel extends ConstructionObjectGeometryPanel
{
    /**
     * Construct a new edit panel for editing the union and subtract sets of a construction boolean
     * @param panel the owning boolean edit panel
     */
    public ConstructionObjectBooleanGeometryPanel(ConstructionObjectBooleanPanel panel)
    {
        super(panel, true);

        _panel = panel;

        _additions =  _panel.getAdditions();
        _subtractions = _panel.getSubtractions();

        // Only members that are SolidBodyConstructionObject instances enter the working set; other
        // named objects in the group are dropped without notice, and the subtraction group is
        // filtered the same way below.
        Collection<NamedObject> addset = _additions.getNamedObjects();

        for(NamedObject obj: addset) {
            if (obj instanceof SolidBodyConstructionObject) {
                _additionSet.add((SolidBodyConstructionObject)obj);
            }
        }

        Collection<NamedObject> subtractset = _subtractions.getNamedObjects();

        for(NamedObject obj: subtractset) {
            if (obj instanceof SolidBodyConstructionObject) {
                _subtractSet.add((SolidBodyConstructionObject)obj);
            }
        }

        // Vector.firstElement throws NoSuchElementException on an empty vector, so the additions
        // group must hold at least one solid body construction object. The simulation found here
        // feeds both descriptor builders and both selection listeners, which is why it is resolved
        // before the fields are built.
        SolidBodyConstructionObject co = (SolidBodyConstructionObject)_additionSet.firstElement();
        _sim = co.getManager().getQuickManager().getSimulation();

        List< List< ? extends Component > > components = new ArrayList<>();

        // Addition named selector field
        _additionSetField = new ObjectSelectorField();
        // updateAdditionDescriptor touches only _additionSetField, which exists by now, and reads
        // _subtractSet, which was filled above; _subtractSetField is still null at this point.
        updateAdditionDescriptor();
        _additionSetField.addSelectionListener(new AdditionSelectionListener());

        components.add(Arrays.asList(new JComponent[]{new JLabel(ADDITION_SET), _additionSetField}));


        // Subtract named selector field
        _subtractSetField = new ObjectSelectorField();
        updateSubtractDescriptor();
        _subtractSetField.addSelectionListener(new SubtractSelectionListener());

        components.add(Arrays.asList(new JComponent[]{new JLabel(SUBTRACT_SET), _subtractSetField}));

        // Each inner list becomes one label-and-field row of the resulting panel.
        JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
        add(verticalPanel);

        add(NeoGui.unrelatedVerticalStrut());

        // combo for reference selecting
        ConstructionObjectBooleanDefinition def = (ConstructionObjectBooleanDefinition)_panel.getDefinition();
        List<List<? extends Component>> originComponents = new ArrayList<>();
        _originReferenceComboBox = new OriginReferenceComboBox(def);
        // The order of these ten entries fixes what an index means: 0 is the bounding box center,
        // 1 the bottom center, and 2 to 9 the eight corners. The definition's origin reference key
        // is used directly as this index.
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

        // A key equal to the item count, 10 with the entries above, lies one past the last
        // built-in entry and marks a custom origin reference; the combo box is told so before the
        // key is used as the selected index.
        if (def.getOriginReferenceKey() == _originReferenceComboBox.getItemCount())
        {
            _originReferenceComboBox.setHasCustomOriginReference(true);
        }

        _originReferenceComboBox.setSelectedIndex(def.getOriginReferenceKey());
        // Listeners are attached only after the stored key has been selected.
        _originReferenceComboBox.addListeners();

        _originRefLabel = new JLabel(LOCAL_ORIGIN);
        originComponents.add(Arrays.asList(new JComponent[]{_originRefLabel, _originReferenceComboBox}));

        JPanel localOriginPanel = NeoGui.createGroupLayoutPanel(originComponents, 6, 6);
        add(localOriginPanel);

        // Runs for every event sent by fireAdditionSetChanged. Accept depends only on the
        // additions, so an empty union set disables it. The subtract descriptor is rebuilt because
        // its context lists the keys of the addition set.
        addAdditionSetChangedListener(new ConstructionObjectBooleanGeometryPanel.AdditionSetChangedListener()
        {
            public void additionSetChanged(Collection<SolidBodyConstructionObject> selected) {
                _addSetsChanged = true;
                _additionSet.clear();
                _additionSet.addAll(selected);

                highlightSelectedConstructionObjects();
                _additionSetField.setSelected(selected);
                _panel.setAcceptEnabled(_additionSet.size() > 0);
                updateSubtractDescriptor();
            }
        });

        addSubtractSetChangedListener(new ConstructionObjectBooleanGeometryPanel.SubtractSetChangedListener()
        {
            // Mirrors the addition handler, but accept is still tested on the addition set alone:
            // an empty subtract set leaves accept enabled as long as something is left to unite.
            public void subtractSetChanged(Collection<SolidBodyConstructionObject> selected) {
                _subtractSetsChanged = true;
                _subtractSet.clear();
                _subtractSet.addAll(selected);

                highlightSelectedConstructionObjects();
                _subtractSetField.setSelected(selected);
                _panel.setAcceptEnabled(_additionSet.size() > 0);
                updateAdditionDescriptor();
            }
        });
    }

    /**
     * Highlights both working sets in one call, additions first; an object present in both sets
     * appears twice in the list. The QuickManager is reached as the parent of the owning panel's
     * construction object manager.
     */
    public void highlightSelectedConstructionObjects() {
        QuickManager qm = (QuickManager)_panel.getConstructionObjectManager().getParent();
        Vector<QuickGeometryObject> selected = new Vector<>();
        for(SolidBodyConstructionObject obj: _additionSet) {
            selected.add(obj);
        }
        for(SolidBodyConstructionObject obj: _subtractSet) {
            selected.add(obj);
        }
        qm.getDrawableHandler().setQuickObjectsHighlighting(selected);
    }

    /**
     * Rebuilds the addition field's model. The context carries the construction object manager
     * key, the boolean definition key and the key of every object now in the subtract set, and the
     * field is preselected with the current addition set. Call it again whenever _subtractSet
     * changes so the context stays current.
     */
    private void updateAdditionDescriptor() {
        ArrayList<String> context = new ArrayList<>();
        context.add(QuickManager.getManager(_panel.getSimulation()).getConstructionObjectManager().getObjectKeyAsString());
        context.add(_panel.getDefinition().getObjectKeyAsString());
        context.addAll(NeoCommandHelper.getObjectListAsKeys(_subtractSet));

        SelectorDescriptor additionDescriptor = new SelectorDescriptor.Builder(_sim, FilterModel.ConstructionBooleanObjectsFilterModel)
            .selected(_additionSet)
            .context(context).build();
        _additionSetField.setModelDescriptor(additionDescriptor);
    }

    /**
     * Counterpart of updateAdditionDescriptor with the roles swapped: the addition set's keys go
     * into the context and the subtract set is preselected.
     */
    private void updateSubtractDescriptor() {
        ArrayList<String> context = new ArrayList<>();
        context.add(QuickManager.getManager(_panel.getSimulation()).getConstructionObjectManager().getObjectKeyAsString());
        context.add(_panel.getDefinition().getObjectKeyAsString());
        context.addAll(NeoCommandHelper.getObjectListAsKeys(_additionSet));

        SelectorDescriptor subtractDescriptor = new SelectorDescriptor.Builder(_sim, FilterModel.ConstructionBooleanObjectsFilterModel)
                .selected(_subtractSet)
                .context(context).build();
        _subtractSetField.setModelDescriptor(subtractDescriptor);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // Listeners to receive the name of the selected geometry part addition set
    private class AdditionSelectionListener implements SelectionListener
    {
        public void selectionChanged(SelectionEvent e)
        {
            // Converts the field's current selection into construction objects through the
            // simulation and sends them on as an addition-set event.
            Collection<SolidBodyConstructionObject> additionSet = SelectorUtils.createObjects(_sim, _additionSetField.getSelected());
            fireAdditionSetChanged(additionSet);
        }
    }

    // AdditionSetChangedListener interface
    public interface AdditionSetChangedListener extends EventListener
    {
        void additionSetChanged(Collection<SolidBodyConstructionObject> additionSet);
    } // AdditionSetChangedListener

    protected void fireAdditionSetChanged(Collection<SolidBodyConstructionObject> additionSet)
    {
        // Delivers only to listeners registered under AdditionSetChangedListener.class. Subtract
        // listeners share the same EventListenerList but are filtered out by getListeners. With no
        // list, or an empty one, the event is dropped.
        if (_listeners != null && _listeners.getListenerCount() > 0)
        {
            AdditionSetChangedListener[] listeners = _listeners.getListeners(AdditionSetChangedListener.class);
            for (AdditionSetChangedListener listener : listeners)
                listener.additionSetChanged(additionSet);
        }
    } // fireAdditionSetChanged

    /**
     * Add listener for additionset changed event
     *
     * @param listener
     */
    public void addAdditionSetChangedListener(AdditionSetChangedListener listener)
    {
        // The list is created on the first registration of either listener kind and shared by
        // both.
        if (_listeners == null)
            _listeners = new EventListenerList();
        _listeners.add(AdditionSetChangedListener.class, listener);
    } // addAdditionSetChangedListener

    //////////////////////////////////////////////////////////////////////////////////////
    // Listeners to receive the name of the selected geometry part subtract set
    private class SubtractSelectionListener implements SelectionListener
    {
        public void selectionChanged(SelectionEvent e)
        {
            Collection<SolidBodyConstructionObject> subtractSet = SelectorUtils.createObjects(_sim, _subtractSetField.getSelected());
            fireSubtractSetChanged(subtractSet);
        }
    }

    // SubtractSetChangedListener interface
    public interface SubtractSetChangedListener extends EventListener
    {
        void subtractSetChanged(Collection<SolidBodyConstructionObject> subtractSet);
    } // SubtractSetChangedListener

    protected void fireSubtractSetChanged(Collection<SolidBodyConstructionObject> subtractSet)
    {
        if (_listeners != null && _listeners.getListenerCount() > 0)
        {
            // Same dispatch as fireAdditionSetChanged, restricted to SubtractSetChangedListener
            // registrations.
            SubtractSetChangedListener[] listeners = _listeners.getListeners(SubtractSetChangedListener.class);
            for (SubtractSetChangedListener listener : listeners)
                listener.subtractSetChanged(subtractSet);
        }
    } // fireSubtractSetChanged

    /**
     * Add listener for subtract set changed event
     *
     * @param listener
     */
    public void addSubtractSetChangedListener(SubtractSetChangedListener listener)
    {
        if (_listeners == null)
            _listeners = new EventListenerList();
        _listeners.add(SubtractSetChangedListener.class, listener);
    } // addSubtractSetChangedListener


    //////////////////////////////////////////////////////////////////////////////////////

    public void validateInputFields(boolean ApplyUpdateOkButtonState)
    {
        // Enable or disable the accept button of the owning panel's scene
        Scene scene = (getPanel().getScene());
        // Without a scene there is no accept button to toggle, so the call does nothing.
        if (scene != null)
            scene.setWidgetPanelAcceptEnabled(ApplyUpdateOkButtonState);
        return;
    } //validateInputFields

    //////////////////////////////////////////////////////////////////////////////////////
    private ObjectSelectorField _additionSetField = null;
    private ObjectSelectorField _subtractSetField = null;
    private final ConstructionObjectBooleanPanel _panel;
    /**
     * Working sets edited through the selector fields; ConstructionObjectBooleanPanel copies them
     * into its own vectors when it applies an update.
     */
    Vector<SolidBodyConstructionObject> _additionSet = new Vector<>();
    Vector<SolidBodyConstructionObject> _subtractSet = new Vector<>();
    GeometryObjectGroup _additions = null;
    GeometryObjectGroup _subtractions = null;
    Simulation _sim = null;
    /**
     * Set by the set-changed handlers and read and reset by ConstructionObjectBooleanPanel, which
     * uses them to decide which sets to write back to the definition.
     */
    boolean _addSetsChanged = false;
    boolean _subtractSetsChanged = false;

    private JLabel _originRefLabel = null;

    @StarField("To Unite")
    public static final String ADDITION_SET = Localizer.getField("ADDITION_SET");

    @StarField("To Subtract")
    public static final String SUBTRACT_SET = Localizer.getField("SUBTRACT_SET");

    @StarField("Local Origin")
    public static final String LOCAL_ORIGIN = Localizer.getField("LOCAL_ORIGIN");

    //////////////////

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

    //////////////////////////////////////////////////////////////////////////////////////
    private EventListenerList _listeners = null;
}
