/*
 * Edits the custom mesh settings of a surface control, or gathers them for a control that does not
 * exist yet. The panel holds a name field, a surface selector, and target size and minimum size
 * panes, plus a prism pane when the operation has a fluid volume mesh operation. Editing the name
 * or the selection turns the scene's apply button on through enableApplyButton. onApply creates
 * the control through the operation's manager if none was given, renames it if needed, and sets
 * the selected surfaces in a SimulationLockOperation. It then hands the control to each pane
 * before that pane pushes its values.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.jdesktop.swingx.VerticalLayout;

import star.base.neo.NeoErrorManager;
import star.base.neo.NeoGui;
import star.common.GeometryObject;
import star.common.expression.PlotPreviewEditor;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.meshing.ui.DNDTaskPaneContainer;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickMeshOperation;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartManager;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickSurfaceCustomMeshControl;

/**
 * Panel to create a new surface control or edit an existing one.
 */
public class QuickSurfaceControlEditPanel extends SourceEditorPanel {
	
	@StarField("Edit Custom Mesh Settings")
	public static final String EDIT_MESH_SETTINGS = Localizer.getField("EDIT_MESH_SETTINGS");
	@StarField("Name")
	public static final String CONTROL_NAME = Localizer.getField("CONTROL_NAME");
	@StarField("Surfaces")
	protected static final String SURFACES = Localizer.getField("SURFACES");
	@StarField("Surface Control")
	protected static final String SURFACE_CONTROL = Localizer.getField("SURFACE_CONTROL");

	@StarField("Cannot reference a location in the string: %1$s")
	private static final String BAD_LOCATION_ERROR = Localizer.getField("BAD_LOCATION_ERROR");
	
	/**
	 * Null when the panel is building a new control; onApply stores the created control here, so
	 * later applies edit that one instead of creating another.
	 */
	private QuickSurfaceCustomMeshControl _control = null;
	/**
	 * Must not be null: the constructor, setEditPanes, onApply and getModelDescriptor all
	 * dereference it.
	 */
	private QuickMeshOperation _operation = null;
	
	private QuickEditSurfaceControlMinimumSizePane _minimumSizePane = null;
	private QuickEditSurfaceControlTargetSizePane _targetSizePane = null;
	private QuickEditSurfaceControlPrismValuesPane _prismsPane = null;
    private JTextField _controlName = null;
    private final DNDTaskPaneContainer _taskPaneContainer = new DNDTaskPaneContainer();

    /**
     * True while the name field's text differs from the text it held when makePanel attached the
     * listener; onApply renames the control only then.
     */
    private boolean _nameChanged = false;
    protected ObjectSelectorField _surfacesSelector = null;

	private static final Logger logger = Logger.getLogger(PlotPreviewEditor.class.getName());

	
	/**
	 * Allows you to fill out the panel independently of the actual SurfaceControl
	 * if it was not created already. Can also be used to edit existing SurfaceControls.
	 */
	public QuickSurfaceControlEditPanel(QuickSurfaceCustomMeshControl control, QuickMeshOperation operation) {
		_control = control;
		_operation = operation;
		
		// The panes receive the control as given, which may be null; onApply calls setControl on
		// them with the final control before they push values.
		_targetSizePane = new QuickEditSurfaceControlTargetSizePane(_control, this);
		_minimumSizePane = new QuickEditSurfaceControlMinimumSizePane(_control, this);
		// The prism pane exists only with a fluid volume mesh operation, otherwise getPrismsPane
		// returns null; setEditPanes and onApply repeat this same check before touching it.
		if (_operation.getFluidVolumeMeshOperation() != null) {
			_prismsPane = new QuickEditSurfaceControlPrismValuesPane(_control, this);
		}
		
		// Runs after the panes are built because setEditPanes adds them to the container.
		makePanel();
	}
	
	public QuickSurfaceCustomMeshControl getSurfaceControl() {
		return _control;
	}
	
	public QuickMeshOperation getQuickMeshOperation() {
		return _operation;
	}
	
	public QuickEditSurfaceControlTargetSizePane getTargetSizePane() {
		return _targetSizePane;
	}
	
	public QuickEditSurfaceControlMinimumSizePane getMinimumSizePane() {
		return _minimumSizePane;
	}
	
	public QuickEditSurfaceControlPrismValuesPane getPrismsPane() {
		return _prismsPane;
	}

	/**
	 * Adds the edit panes to the given container; the prism pane only when
	 * there is a fluid volume mesh operation.
	 */
	private void setEditPanes(DNDTaskPaneContainer taskPaneContainer) {
		taskPaneContainer.addTaskPane(_targetSizePane);
		taskPaneContainer.addTaskPane(_minimumSizePane);
		
        if (_operation.getFluidVolumeMeshOperation() != null) {
        	taskPaneContainer.addTaskPane(_prismsPane);
        }
	}
	
	/**
	 * Creates the panel with the name field, the surface selector and the edit panes.
	 */
	public final void makePanel() {
        NeoGui.setVerticalLayout(this);
		setTitle(EDIT_MESH_SETTINGS);
        ((VerticalLayout) _taskPaneContainer.getLayout()).setGap(12);
        _taskPaneContainer.setBorder(new EmptyBorder(0, 0, 12, 0));

		JLabel controlNameLabel = new JLabel(CONTROL_NAME);
		// A new control starts with the localized default name, and onApply creates it under
		// whatever text the field then holds.
		String controlName = SURFACE_CONTROL;
		if (_control != null) {
			controlName = _control.getPresentationName();
		}
		
		_controlName = new JTextField(controlName);
		_controlName.getDocument().addDocumentListener(new DocumentListener() {
			// Captured once, when the listener is built, so it is the starting text. For example,
			// changing "Surface Control" to "Surface Control 2" enables apply, and deleting " 2"
			// again disables it.
			private final String oldName = _controlName.getText(); // not allowed to change
			public void insertUpdate(DocumentEvent e) {
				try
				{
					// Compares the whole document text, not just the inserted range, so any edit
					// that restores the starting text counts as unchanged.
					if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength())))
					{
						_nameChanged = true;
						enableApplyButton(true);
					}
					else
					{
						_nameChanged = false;
						enableApplyButton(false);
					}
				}
				catch(BadLocationException ex)
				{
					logger.log(NeoErrorManager.SEVERE, String.format(BAD_LOCATION_ERROR, _controlName), ex);
				}
			}
			public void removeUpdate(DocumentEvent e) {
				try
				{
					if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength())))
					{
						_nameChanged = true;
						enableApplyButton(true);
					}
					else
					{
						_nameChanged = false;
						enableApplyButton(false);
					}
				}
				catch(BadLocationException ex)
				{
					logger.log(NeoErrorManager.SEVERE, String.format(BAD_LOCATION_ERROR, _controlName), ex);
				}
			}
			// Swing reports only attribute changes here, so typing never reaches this method and
			// the two methods above cover all text edits.
			public void changedUpdate(DocumentEvent e) { }
		});
		
		JLabel surfacesLabel = new JLabel(SURFACES);
		// The selectable objects come from getModelDescriptor, which depends on whether a control
		// already exists.
		_surfacesSelector = new ObjectSelectorField(getModelDescriptor());
		_surfacesSelector.addSelectionListener(new SelectionListener() {
			@Override
			public void selectionChanged(SelectionEvent e) {
				enableApplyButton(true);
			}
		});
        _surfacesSelector.setCompact(true);
		// A new control starts with no surfaces selected.
		if (_control == null) {
			_surfacesSelector.setSelected(null);
		}
		
        setEditPanes(_taskPaneContainer);
        List<List<? extends Component>> components = new ArrayList<>();
        components.add(Arrays.asList(new JComponent[]{controlNameLabel, _controlName}));
        components.add(Arrays.asList(new JComponent[]{surfacesLabel, _surfacesSelector}));
        // Two label and field rows, the name and then the surfaces, laid out with gaps of 12,
        // followed by the pane container.
        add(NeoGui.createGroupLayoutPanel(components, 12, 12));
        add(NeoGui.relatedVerticalStrut());
        add(_taskPaneContainer); 
	}
	
	/**
	 * Finds the process object of the simulation shown in the scene.
	 */
	private SimulationProcessObject getSimulationProcessObject() {
		SimulationProcessObject[] simPOs = SimulationProcessObject.activeSimulationProcessObjects();
		
		for (int i = 0; i < simPOs.length; i++){
			// Matches by identity against the scene's simulation. Returns null when no active
			// process object belongs to it.
			if (simPOs[i].getSimulation() == this.getScene().getSimulation()){
				return simPOs[i];
			}
		}
		return null;
	}
	
    public void enableApplyButton(boolean enabled) {
        // _scene comes from the superclass; when it is null the call does nothing.
        if(_scene != null) {
            _scene.setWidgetPanelAcceptEnabled(enabled);
        }
    }
    
    public void onApply() {
        // Apply is turned off first, so it stays off until another edit to the name or the
        // selection turns it back on.
        enableApplyButton(false);
        
        if (_control == null) {
        	// The control is created with the field's current text and kept in _control, so a
        	// second apply edits it rather than creating a duplicate.
        	_control = _operation.getQuickCMCManager().createQuickSurfaceControl(_controlName.getText());
        }
        if (_nameChanged) {
        	_control.setPresentationName(_controlName.getText());
        }
        
        // The operation reads the selector's selection when it runs, not when it is constructed.
        new SetSelectedSurfacesOperation(getSimulationProcessObject()).execute();
        
        // setControl comes before each push because the panes were built with the control as it
        // was then, which is null for a new control.
        getTargetSizePane().setControl(_control);
        getTargetSizePane().pushTargetSize();
        getMinimumSizePane().setControl(_control);
        getMinimumSizePane().pushMinimumSize();
        // The same condition under which the constructor built the prism pane, so getPrismsPane is
        // not null inside this branch.
        if (_operation.getFluidVolumeMeshOperation() != null) {
        	getPrismsPane().setControl(_control);
            getPrismsPane().pushPrismSettings();
        }
    }
    
    @StarOperation(title="Setting QuickPart Surfaces")
	private class SetSelectedSurfacesOperation extends SimulationLockOperation {
    	
		public SetSelectedSurfacesOperation(SimulationProcessObject spo) {
			super(spo);
		}

		@Override
		protected void performAction() {
			Collection<QuickObject> selectedItems = _surfacesSelector.getSelectedInstances();
			getSurfaceControl().setSelectedSurfacesInControl(selectedItems);
		}
	}
    
	private void setSelectedSurfaces() {
		// clear the special contact surface flags of the control's current objects
		Collection<GeometryObject> objs = getSurfaceControl().getQuickObjects().getObjects();
		for (GeometryObject obj : objs) {
			if (obj instanceof QuickPartSurface) {
				QuickPartSurface ps = (QuickPartSurface)obj;
				ps.unsetSpecialContactSurface();
			} else if (obj instanceof QuickPart) {
				QuickPart part = (QuickPart)obj;
				Collection<QuickPartSurface> pss = part.getQuickPartSurfaces();
				for (QuickPartSurface ps : pss) {
					ps.unsetSpecialContactSurface();
				}
			}
		}

		// mark the selected surfaces as special contact surfaces, consistent with the user selection
    	Collection<QuickObject> selectedItems = _surfacesSelector.getSelectedInstances();
    	for (GeometryObject obj : selectedItems) {
			if (obj instanceof QuickPartSurface) {
				QuickPartSurface ps = (QuickPartSurface)obj;
				ps.setSpecialContactSurface();
			} else if (obj instanceof QuickPart) {
				QuickPart part = (QuickPart)obj;
				Collection<QuickPartSurface> pss = part.getQuickPartSurfaces();
				for (QuickPartSurface ps : pss) {
					ps.setSpecialContactSurface();
				}
			}
		}
    	
    	// the onus is on this function to set the objects in the control
    	getSurfaceControl().setObjects(selectedItems);
	}
	
	private ModelDescriptor getModelDescriptor() {
		// When editing, the selector is built from the control's own object collection; for a new
		// control it is built from the part manager reached through the operation's manager chain.
		if (_control != null) {
        	return new SelectorDescriptor.Builder(_control.getQuickObjects()).build();
		} else {
			QuickManager qm = _operation.getManager().getManager();
			QuickPartManager qpm = qm.getQuickPartManager();
			return new SelectorDescriptor.Builder(qpm).build();
		}
	}
}
