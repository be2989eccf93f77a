/*
 * Lets the user choose which sheet bodies are imprinted on a quick part and applies that choice to
 * the part. The constructor copies the sheet-body members of the part's imprint shape group into a
 * working set, highlights them, and builds a selector field preset to that set. Each selection
 * change is fired to the listener registered in makePanel, which replaces the working set,
 * re-highlights it, marks it as changed and enables accept. onApply writes the set back and
 * rebuilds the imprints only when something changed, and onClose clears the highlights.
 */
package star.quickobjects.ui;

import java.awt.Component;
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
import javax.swing.event.EventListenerList;

import star.base.neo.CsoKeyProvider;
import star.base.neo.NamedObject;
import star.base.neo.NeoGui;
import star.common.FilterModel;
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
import star.quickobjects.ConstructionObjectManager;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartImprint;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.SheetBodyConstructionObject;

/**
 * This class creates the controls for editing the imprint sheet bodies of a quick part
 *
 */
public class ExtractVolumeImprintPanel extends SourceEditorPanel {
	@StarField("Edit Interactions")
	public final static String EDIT_INTERACTIONS = Localizer.getField("EDIT_INTERACTIONS");
	@StarField("Imprint Sheet Bodies")
	private static final String IMPRINTS = Localizer.getField("IMPRINTS");
	@StarField("Imprint Shapes")
	public final static String IMPRINT_SHAPES_SET = Localizer.getField("IMPRINT_SHAPES_SET");

	private QuickPartWithDefinition _quickPart = null;
	
	private Simulation _sim = null;
	
	// ---------------------------
	// | imprints                |
	// | - imprint shapes        |
	// ---------------------------
	private QuickPartImprint _quickPartImprint = null;
	
	private GeometryObjectGroup _imprintShapes = null;
	private boolean _imprintShapesSetChanged = false;
	/**
	 * The working set is final and is edited in place, so the descriptor and the listeners always
	 * see the same instance.
	 */
	private final Vector<QuickGeometryObject> _imprintShapesSet = new Vector<QuickGeometryObject>();
	/**
	 * Snapshot of the set as of construction or the last applied update; updateImprints refreshes
	 * it after each rebuild.
	 */
	private Vector<QuickGeometryObject> _lastImprintShapesSet = null;
	private ObjectSelectorField _imprintShapesSetField = null;
	
	public ExtractVolumeImprintPanel(QuickPartWithDefinition quickPart) {
		_quickPart = quickPart;
		_sim = _quickPart.getSimulation();

		initializeImprintShapes();
		highlightSelectedObjects();
		makePanel(_sim);
	}		
	private EventListenerList _listeners = null;
		
	private void initializeImprintShapes() {
		_quickPartImprint = _quickPart.getImprintFeature();
		_imprintShapes = _quickPartImprint.getImprintShapes();
		Collection<NamedObject> imprintShapesCollection = _imprintShapes.getNamedObjects();
		for (NamedObject obj : imprintShapesCollection) {
			// Only SheetBodyConstructionObject members enter the working set; any other objects in
			// the group are left out.
			if (obj instanceof SheetBodyConstructionObject) {
				SheetBodyConstructionObject imprintShape = (SheetBodyConstructionObject) obj; 
				_imprintShapesSet.add(imprintShape);
			}
		}
		_lastImprintShapesSet = new Vector<QuickGeometryObject>(_imprintShapesSet);
	}
	
	private void makePanel(final Simulation sim) {
		JPanel imprintsPanel = NeoGui.createVerticalBoxPanel();
		imprintsPanel.setBorder(NeoGui.createTitledBorder(IMPRINTS));
		
		List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
					
		//Imprint sheet bodies
		_imprintShapesSetField = new ObjectSelectorField();
		// The descriptor is built before the selection listener is added, so presetting the field
		// with the current set does not count as a user change.
		updateImprintDescriptor();
		_imprintShapesSetField.addSelectionListener(new ImprintShapesSelectionListener());
		components.add(Arrays.asList(new JComponent[] {new JLabel(IMPRINT_SHAPES_SET), _imprintShapesSetField}));
		
		JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components);
		
		imprintsPanel.add(Box.createVerticalStrut(20));
		imprintsPanel.add(verticalPanel);
		imprintsPanel.add(Box.createVerticalStrut(30));
		
		// Every selection replaces the whole working set rather than merging into it, then keeps
		// the highlights and the field in step with that set.
		addImprintShapesSetChangedListener(new ImprintShapesSetChangedListener()
		{
			@Override
			public void imprintShapesSetChanged(Collection<QuickGeometryObject> selected)
			{
				_imprintShapesSetChanged = true;
				_imprintShapesSet.clear();
				_imprintShapesSet.addAll(selected);
				highlightSelectedObjects();
				_imprintShapesSetField.setSelected(selected);
				ExtractVolumeImprintPanel.this.setAcceptEnabled(true);
			}
		});
		
		add(imprintsPanel);
	}
	
	private void updateImprintDescriptor() {
		
		ConstructionObjectManager constructionObjectManager = _quickPart.getQuickManager().getConstructionObjectManager();
		// The selector offers objects that pass the cutout/imprint filter model and preselects the
		// current working set.
		SelectorDescriptor imprintDescriptor = new SelectorDescriptor.Builder(_sim, FilterModel.QuickPartCutoutImprintFilterModel).
				selected(_imprintShapesSet).
				context(new CsoKeyProvider[] {constructionObjectManager, _imprintShapes, null}).
				build();
		_imprintShapesSetField.setModelDescriptor(imprintDescriptor);
		
	}
	
private class ImprintShapesSelectionListener implements SelectionListener {
		
		public void selectionChanged(SelectionEvent e)
		{
			// The selector's entries are turned into simulation objects before they are passed on,
			// so listeners receive QuickGeometryObject instances.
			Collection<QuickGeometryObject> imprintShapesSet = SelectorUtils.createObjects(_sim, _imprintShapesSetField.getSelected());
			fireImprintShapesSetChanged(imprintShapesSet);
		}
	}
	
	public static interface ImprintShapesSetChangedListener extends EventListener
	{
		public void imprintShapesSetChanged(Collection<QuickGeometryObject> selected);
	}
	
	protected void fireImprintShapesSetChanged(Collection<QuickGeometryObject> imprintShapesSet)
	{
		// With no listener registered, a selection change is dropped without updating the working
		// set.
		if (_listeners != null && _listeners.getListenerCount() > 0)
		{
			ImprintShapesSetChangedListener[] arr = _listeners.getListeners(ImprintShapesSetChangedListener.class);
			for (ImprintShapesSetChangedListener listener : arr)
				listener.imprintShapesSetChanged(imprintShapesSet);
		}
	}
	
	public void addImprintShapesSetChangedListener(ImprintShapesSetChangedListener listener)
	{
		if (_listeners == null) _listeners = new EventListenerList();
		_listeners.add(ImprintShapesSetChangedListener.class, listener);
	}
	

	public void highlightSelectedObjects()
	{
		QuickManager qm = _quickPart.getQuickManager();
		// A fresh vector is handed to the highlighter, so it does not hold the panel's working set
		// itself.
		Vector<QuickGeometryObject> selected = new Vector<QuickGeometryObject>();
		for (QuickGeometryObject obj : _imprintShapesSet)
		{
			selected.add(obj);
		}
		qm.getDrawableHandler().setQuickObjectsHighlighting(selected);
	}

	public void onApply()
	{
		// Unchanged sets skip both the write-back and the imprint rebuild; accept is disabled
		// afterwards in either case.
		if (_imprintShapesSetChanged)
		{
			_quickPart.setImprintShapesSet(_imprintShapesSet);
			updateImprints();
			_imprintShapesSetChanged = false;
		}

		setAcceptEnabled(false);
	}
	
	public void updateImprints()
	{
		// The imprints are rebuilt first, and then the snapshot is refilled from the working set
		// that was just applied.
		_quickPart.updateImprints();
		_lastImprintShapesSet.clear();		
		for (QuickGeometryObject obj : _imprintShapesSet)
		{
			_lastImprintShapesSet.add(obj);
		}
	}
	
	/**
	 * Clear the highlights before closing the panel
	 */
	@Override
	public void onClose()
	{
		QuickManager qm = _quickPart.getQuickManager();
		qm.getDrawableHandler().clearHighlights();
		super.onClose();
	}
}
