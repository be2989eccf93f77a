/*
 * Builds the Swing editor for one QuickSceneObject: its name, drawable items, display mesh and
 * opacity, plus displayer mode, field function, color map and contour style for non-default
 * objects. Every control's listener compares the control's value with the value stored on the
 * scene object and enables the scene's accept button when they differ. Edits reach the scene
 * object only through onApply, which runs the apply helpers in a fixed order and then disables the
 * button again. Combo positions stand for the object's integer settings, so the order in which
 * entries are added matters. onCancel removes an object that was being created.
 */
package star.quickobjects.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.BadLocationException;

import star.annotation.AnnotationUtils;
import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.base.neo.Instantiator;
import star.base.neo.NeoComboBox;
import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.common.FieldFunction;
import star.common.FilterModel;
import star.common.FvRepresentation;
import star.common.Simulation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.meshing.CurrentDescriptionSource;
import star.meshing.MeshPartDescriptionSource;
import star.meshing.RootDescriptionSource;
import star.meshing.SimulationMeshPartDescriptionSourceManager;
import star.quickobjects.QuickSceneDrawableStreamlines;
import star.quickobjects.QuickSceneObject;
import star.vis.BlueRedLookupTable;
import star.vis.ColorMap;
import star.vis.LookupTable;
import star.vis.LookupTableEditor;
import star.vis.ScalarFillMode;

/**
 * All controls are created once, in makePanel. For a default scene object the displayer, field
 * function, color map and contour style controls stay null, so code that touches them checks
 * isDefaultSceneObject or null first.
 */
public class QuickSceneObjectEditPanel extends SourceEditorPanel {

	@StarField("Drawable Items")
	private static String DRAWABLE_ITEMS = Localizer.getField("DRAWABLE_ITEMS");
	@StarField("Display Mesh")
	private static final String DISPLAY_MESH = Localizer.getField("DISPLAY_MESH");
	@StarField("Name")
	private static final String SCENE_OBJECT_NAME = Localizer.getField("SCENE_OBJECT_NAME");
	/**
	 * NO_MESH, SURFACE_MESH and VOLUME_MESH are also the very objects added to the display mesh
	 * combo, which lets applyMeshSetting compare the selected item by reference.
	 */
	@StarField("No Mesh")
	private static final String NO_MESH = Localizer.getField("NO_MESH");
	@StarField("Surface Mesh")
	private static final String SURFACE_MESH = Localizer.getField("SURFACE_MESH");
	@StarField("Volume Mesh")
	private static final String VOLUME_MESH = Localizer.getField("VOLUME_MESH");
	@StarField("Field Function")
	private static final String FIELD_FUNCTION = Localizer.getField("FIELD_FUNCTION");
	@StarField("Displayer Mode")
	private static final String DISPLAYER_MODE = Localizer.getField("DISPLAYER_MODE");
	@StarField("Opacity")
	private static final String OPACITY_LABEL = Localizer.getField("OPACITY_LABEL");
	@StarField("Color Map")
	private static final String COLOR_MAP_LABEL = Localizer.getField("COLOR_MAP_LABEL");
	@StarField("Contour Style")
	private static final String CONTOUR_STYLE_LABEL = Localizer.getField("CONTOUR_STYLE_LABEL");

	// The current QuickSceneObject
	private QuickSceneObject _sceneObject;
	private ObjectSelectorField _drawableItemsField;
	private NeoComboBox<String> _displayMeshComboBox;
	private JTextField _sceneObjectNameTextField;
	private NeoComboBox<String> _displayerComboBox;
	private QuickFieldFunctionSelectorField _fieldFunctionSelector;
	private NeoDoubleField _opacityField;
	private LookupTableEditorPanel _colorModePanel;
	private JComboBox<ScalarFillMode> _contourStyleComboBox;
	/**
	 * When true, the panel edits an object that was just created, and onCancel removes it from its
	 * manager.
	 */
	private boolean _isCreating;

	/**
	 * Set by the name field's document listener once the text differs from the initial name. Only
	 * the constructor sets it to false, so it stays true after a first apply.
	 */
	private boolean _nameChanged;

	/**
	 * _sceneObject must be assigned before makePanel, because every control reads its initial
	 * value from it.
	 */
	public QuickSceneObjectEditPanel(QuickSceneObject sceneObject, boolean isCreating) {

		// Initialize
		_nameChanged = false;
		_sceneObject = sceneObject;
		_isCreating = isCreating;

		// Create GUI component
		makePanel();

	}

	// Creates the main panel
	private void makePanel() {

		// Declare component list
		List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();

		// Setup scene object name text field
		_sceneObjectNameTextField = new JTextField(_sceneObject.getPresentationName());
		// Each insert or remove compares the whole document text with the name captured at
		// creation. Typing the original name back does not clear _nameChanged.
		_sceneObjectNameTextField.getDocument().addDocumentListener(new DocumentListener() {

			// Captured when the listener is built, right after the field was filled with the
			// presentation name.
			private final String oldName = _sceneObjectNameTextField.getText();

			@Override
			public void insertUpdate(DocumentEvent e) {
				try {
					if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength()))) {
						_nameChanged = true;
						// Enable apply button
						getScene().setWidgetPanelAcceptEnabled(true);
					}
				}
				catch (BadLocationException e1) {
				}
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				try {
					if (!oldName.equals(e.getDocument().getText(0, e.getDocument().getLength()))) {
						_nameChanged = true;
						// Enable apply button
						getScene().setWidgetPanelAcceptEnabled(true);
					}
				}
				catch (BadLocationException e1) {
				}
			}

			// Attribute changes do not alter the text, so they cannot change the name.
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});

		// Add scene object name components
		components.add(Arrays.asList(new JComponent[]{new JLabel(SCENE_OBJECT_NAME), _sceneObjectNameTextField}));

		// Setup the drawable items field
		_drawableItemsField = new ObjectSelectorField();
		// The filter model limits which objects the selector offers, and the object's current
		// drawable items are preselected.
		FilterModel filterModel = FilterModel.QuickSceneObjectDrawableItemsFilterModel;
		SelectorDescriptor descriptor = new SelectorDescriptor.Builder(_sceneObject.getSimulation(), filterModel).selected(_sceneObject.getDrawableItems()).build();
		_drawableItemsField.setModelDescriptor(descriptor);
		_drawableItemsField.addSelectionListener(new DrawableItemsSelectionListener());

		// Add drawable items component
		if (!_sceneObject.isDefaultSceneObject()) {
			components.add(Arrays.asList(new JComponent[]{new JLabel(DRAWABLE_ITEMS), _drawableItemsField}));
		}

		// Setup display mesh combo box component
		_displayMeshComboBox = new NeoComboBox<String>();
		_displayMeshComboBox.addItem(NO_MESH);
		Simulation sim = _sceneObject.getSimulation();
		RootDescriptionSource rds = RootDescriptionSource.getRootDescriptionSource(sim);
		if (rds != null) {
			SimulationMeshPartDescriptionSourceManager sourceManager = rds.getManager();
			Collection<MeshPartDescriptionSource> sources = sourceManager.getAllDescriptions();
			boolean hasSurface = false;
			// Any source that is neither the current nor the root description counts as a surface.
			// There is no break, but the result is the same.
			for (MeshPartDescriptionSource source : sources) {
				if (source instanceof CurrentDescriptionSource || source instanceof RootDescriptionSource) {
					continue;
				}
				hasSurface = true;
			}
			// Surface is offered whenever the stored setting is SURFACE_MESH or VOLUME_MESH, so that
			// index 1 exists for the setSelectedIndex call below even when no surface description is
			// found.
			if (hasSurface || _sceneObject.getDisplayMeshSetting() >= QuickSceneObject.SURFACE_MESH) {
				_displayMeshComboBox.addItem(SURFACE_MESH);
			}
		}

		// Create opacity component
		_opacityField = new NeoDoubleField(Double.valueOf(0), Double.valueOf(1), Double.valueOf(1));
		_opacityField.setValue(_sceneObject.getOpacity());
		// Focus loss and the Enter action share one check: commit the typed text, then compare it
		// with the stored opacity. A parse failure leaves the accept button unchanged.
		_opacityField.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				double currentOpacity = _sceneObject.getOpacity();
				try {
					_opacityField.commitEdit();
					double setOpacity = _opacityField.getDoubleValue();
					if (currentOpacity != setOpacity) {
						// Enable apply button
						getScene().setWidgetPanelAcceptEnabled(true);
					}
				}
				catch (ParseException e1) {
				}
			}

			@Override
			public void focusGained(FocusEvent e) {
			}
		});
		// Pressing Enter in the field runs the same commit-and-compare as leaving it.
		_opacityField.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				double currentOpacity = _sceneObject.getOpacity();
				try {
					_opacityField.commitEdit();
					double setOpacity = _opacityField.getDoubleValue();
					if (currentOpacity != setOpacity) {
						// Enable apply button
						getScene().setWidgetPanelAcceptEnabled(true);
					}
				}
				catch (ParseException e1) {
				}
			}
		});

		// Add display mesh and opacity components
		components.add(Arrays.asList(new JComponent[]{new JLabel(DISPLAY_MESH), _displayMeshComboBox}));
		components.add(Arrays.asList(new JComponent[]{new JLabel(OPACITY_LABEL), _opacityField}));

		// Add volume mesh option to combo box if volume mesh exists
		FvRepresentation fvRep = (FvRepresentation) sim.getRepresentationManager().getDefaultFvRepresentation();

		// A stored setting of VOLUME_MESH keeps the volume entry even without a default
		// representation, so that setSelectedIndex(2) below has an entry to select.
		if (fvRep != null || _sceneObject.getDisplayMeshSetting() == QuickSceneObject.VOLUME_MESH) {
			_displayMeshComboBox.addItem(VOLUME_MESH);
		}

		// Set the display setting to the current setting of the scene object
		_displayMeshComboBox.setSelectedIndex(_sceneObject.getDisplayMeshSetting());

		// The listener is attached after setSelectedIndex, so the initial selection cannot enable
		// the accept button.
		_displayMeshComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				if (_displayMeshComboBox.getSelectedIndex() != _sceneObject.getDisplayMeshSetting()) {
					// Enable apply button
					getScene().setWidgetPanelAcceptEnabled(true);
				}

			}
		});

		// Set up for everything but the default scene object
		if (!_sceneObject.isDefaultSceneObject()) {

			// Entry order 0 geometry, 1 scalar, 2 vector matches getDisplayerMode, which is used
			// directly as the index below.
			_displayerComboBox = new NeoComboBox<String>();
			_displayerComboBox.addItem(QuickSceneObject.GEOMETRY_DISPLAYER_LABEL);
			_displayerComboBox.addItem(QuickSceneObject.SCALAR_DISPLAYER_LABEL);
			_displayerComboBox.addItem(QuickSceneObject.VECTOR_DISPLAYER_LABEL);

			_displayerComboBox.setSelectedIndex(_sceneObject.getDisplayerMode());
			// This listener uses _fieldFunctionSelector, _colorModePanel and
			// _contourStyleComboBox, which are assigned further down in makePanel. That is before
			// any user event can fire, and the listener is attached after setSelectedIndex, so
			// construction triggers nothing.
			_displayerComboBox.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (_displayerComboBox.getSelectedIndex() != _sceneObject.getDisplayerMode()) {

						// Enable apply button
						getScene().setWidgetPanelAcceptEnabled(true);
					}

					// Geometry mode needs no field. The field selector, color map and contour
					// style are disabled, and the field selection is emptied.
					if (_displayerComboBox.getSelectedIndex() == 0) {
						_fieldFunctionSelector.setEnabled(false);
						_fieldFunctionSelector.setSelected(new Vector<ClientServerObject>());
						_colorModePanel.setEnabled(false);
						_contourStyleComboBox.setEnabled(false);

					}
					else if (_displayerComboBox.getSelectedIndex() == 1 || _displayerComboBox.getSelectedIndex() == 2) {
						_fieldFunctionSelector.setEnabled(true);
						_colorModePanel.setEnabled(true);

						if (_displayerComboBox.getSelectedIndex() == 1) {
							_contourStyleComboBox.setEnabled(true);
						}
						else {
							_contourStyleComboBox.setEnabled(false);
						}

						// The context labels filter the field-function list. Scalar mode gives
						// ScalarOnly and vector mode gives VectorOnly, each followed by
						// ScalarAverageFields.
						ArrayList<String> context = new ArrayList<String>();

						if (_displayerComboBox.getSelectedIndex() == 1) {
							context.add("ScalarOnly");
						}
						else {
							context.add("VectorOnly");
						}

						context.add("ScalarAverageFields");

						// Changing the context labels should filter the field function lists
						QuickFieldFunctionSelectorDescriptor newDescriptor = new QuickFieldFunctionSelectorDescriptor.Builder(_sceneObject.getSimulation()).context(context).build();
						_fieldFunctionSelector.setModelDescriptor(newDescriptor);
					}

				}

			});

			// Same context as the listener, built from the initial mode. For geometry mode (index
			// 0) the else branch gives [VectorOnly, ScalarAverageFields], but the selector starts
			// disabled anyway.
			ArrayList<String> context = new ArrayList<String>();

			if (_displayerComboBox.getSelectedIndex() == 1) {
				context.add("ScalarOnly");
			}
			else {
				context.add("VectorOnly");
			}

			context.add("ScalarAverageFields");
			QuickFieldFunctionSelectorDescriptor ffDescriptor = new QuickFieldFunctionSelectorDescriptor.Builder(_sceneObject.getSimulation()).context(context).selected(_sceneObject.getDisplayerField()).build();
			_fieldFunctionSelector = new QuickFieldFunctionSelectorField(ffDescriptor);
			// Any change of field selection enables the accept button, with no comparison against
			// the stored field.
			_fieldFunctionSelector.addSelectionListener(new SelectionListener() {
				@Override
				public void selectionChanged(SelectionEvent e) {
					// Enable apply button
					getScene().setWidgetPanelAcceptEnabled(true);
				}
			});

			if (_sceneObject.getDisplayerMode() == QuickSceneObject.GEOMETRY_DISPLAYER) {
				_fieldFunctionSelector.setEnabled(false);
			}
			// The color map panel reads _displayMeshComboBox's preferred size, so it must be built
			// after that combo.
			_colorModePanel = new LookupTableEditorPanel();
			if (_sceneObject.getDisplayerMode() == QuickSceneObject.GEOMETRY_DISPLAYER) {
				_colorModePanel.setEnabled(false);
			}
			// Deprecated fill modes are dropped. The stored contour style is used as an index into
			// this filtered list, and applyContourStyle writes the selected index back.
			List<ScalarFillMode> styles = Arrays.stream(ScalarFillMode.values()).filter(e -> !AnnotationUtils.isDeprecated(e)).collect(Collectors.toList());
			_contourStyleComboBox = new NeoComboBox<ScalarFillMode>(styles);
			// Shows each fill mode with its icon and presentation name instead of the default
			// text.
			_contourStyleComboBox.setRenderer(new BasicComboBoxRenderer() {

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					ScalarFillMode mode = (ScalarFillMode) value;
					label.setIcon(mode.getIcon());
					label.setText(mode.getPresentationName());
					return label;
				}
			});

			if (_sceneObject.getDisplayerMode() != QuickSceneObject.SCALAR_DISPLAYER) {
				_contourStyleComboBox.setEnabled(false);
			}

			// The selection is set before the listener is added, so building the panel cannot
			// enable the accept button.
			_contourStyleComboBox.setSelectedIndex(_sceneObject.getContourStyle());
			_contourStyleComboBox.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					if (_contourStyleComboBox.getSelectedIndex() != _sceneObject.getContourStyle()) {
						getScene().setWidgetPanelAcceptEnabled(true);
					}
				}
			});

			components.add(Arrays.asList(new JComponent[]{new JLabel(DISPLAYER_MODE), _displayerComboBox}));
			components.add(Arrays.asList(new JComponent[]{new JLabel(FIELD_FUNCTION), _fieldFunctionSelector}));
			components.add(Arrays.asList(new JComponent[]{new JLabel(COLOR_MAP_LABEL), _colorModePanel}));
			components.add(Arrays.asList(new JComponent[]{new JLabel(CONTOUR_STYLE_LABEL), _contourStyleComboBox}));
		}

		// Create the panel and add it to the view
		JPanel verticalPanel = NeoGui.createGroupLayoutPanel(components, 6, 6);
		add(verticalPanel);
	}

	/**
	 * Wraps the in-place combo of a LookupTableEditor. Selecting the object's current lookup table
	 * waits until the first paint.
	 */
	private class LookupTableEditorPanel extends JPanel {

		private LookupTableEditor _colorMapEditor = null;
		private JComboBox<ColorMap> _colorMapCombo = null;
		private boolean _initialized;

		public LookupTableEditorPanel() {
			_initialized = false;
			setLayout(new BorderLayout());

			// The editor is created by class name through Instantiator with a no-argument
			// constructor.
			_colorMapEditor = (LookupTableEditor) Instantiator.createObject("star.vis.LookupTableEditor", new Class[0], new Object[0]);
			_colorMapEditor.setRootObject(_sceneObject.getSimulation());
			// The in-place editor is cast to a JComboBox and placed in the panel.
			_colorMapCombo = (JComboBox<ColorMap>) _colorMapEditor.getInplaceEditor();
			_colorMapCombo.setPreferredSize(_displayMeshComboBox.getPreferredSize());
			add(_colorMapCombo, BorderLayout.CENTER);
			_colorMapCombo.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Compares by reference with the object's current lookup table.
					if (_colorMapCombo.getSelectedItem() != _sceneObject.getLookupTable()) {
						// Enable apply button
						getScene().setWidgetPanelAcceptEnabled(true);
					}
				}
			});
		}

		/**
		 * Keeps the editor sized to the combo before painting. On the first paint only, it selects
		 * the stored table, or the simulation's blue-red table when none is stored. That selection
		 * fires the combo's action listener: with a null stored table, blue-red differs from null,
		 * so the accept button is enabled.
		 */
		@Override
		public void paint(Graphics g) {

			_colorMapEditor.setHeight(_colorMapCombo.getHeight());
			_colorMapEditor.setWidth(_colorMapCombo.getWidth());

			_colorMapCombo.paint(g);

			if (!_initialized) {
				if (_sceneObject.getLookupTable() != null) {
					_colorMapCombo.setSelectedItem(_sceneObject.getLookupTable());
				}
				else {
					BlueRedLookupTable blueRed = _sceneObject.getSimulation().getLookupTableManager().getBlueRed();
					_colorMapCombo.setSelectedItem(blueRed);
				}
				_initialized = true;
			}
		}

		/**
		 * Only the in-place editor's component is enabled or disabled, not this panel itself.
		 */
		@Override
		public void setEnabled(boolean enabled) {
			_colorMapEditor.getInplaceEditor().getComponent().setEnabled(enabled);
		}

		/**
		 * Writes the editor's value to the object when it is a different object from the stored
		 * lookup table.
		 */
		public void onApply() {
			if (_colorMapEditor.getInplaceEditor().getValue() != _sceneObject.getLookupTable()) {
				_sceneObject.setLookupTable((LookupTable) _colorMapEditor.getInplaceEditor().getValue());
			}
		}
	}

	/**
	 * Turns the selector's selected entries into simulation objects on each call.
	 */
	private Collection<ClientServerObject> getSelectedDrawableItems() {
		return SelectorUtils.createObjects(_sceneObject.getSimulation(), _drawableItemsField.getSelected());
	}

	/**
	 * Name, drawable items, mesh, displayer field, opacity, then lookup table and contour style
	 * are written. After that the accept button is disabled until a listener enables it again.
	 */
	public void onApply() {

		applyNameChange();
		applyDrawableItems();
		applyMeshSetting();
		applyDisplayerSetting();
		applyOpacity();
		applyContourStyle();
		// Disable apply button again
		getScene().setWidgetPanelAcceptEnabled(false);

	}

	private void applyNameChange() {
		if (_nameChanged) {
			_sceneObject.setPresentationName(_sceneObjectNameTextField.getText());
		}
	}

	/**
	 * Each side is checked for an entry missing from the other, so order and duplicates are
	 * ignored. For example, current {A,B} against selected {B,A} is unchanged, while selected {A}
	 * is found changed by the second loop, because B is missing.
	 */
	private void applyDrawableItems() {
		// Set drawable items from the list
		Collection<ClientServerObject> selectedDrawableItems = getSelectedDrawableItems();
		Collection<ClientServerObject> currentDrawableItems = _sceneObject.getDrawableItems();
		boolean drawableItemsChanged = false;

		for (ClientServerObject cso : selectedDrawableItems) {
			if (!currentDrawableItems.contains(cso)) {
				drawableItemsChanged = true;
				break;
			}
		}

		for (ClientServerObject cso : currentDrawableItems) {
			if (!selectedDrawableItems.contains(cso)) {
				drawableItemsChanged = true;
				break;
			}
		}
		if (drawableItemsChanged) {
			_sceneObject.setDrawableItems(selectedDrawableItems);
		}
	}

	private void applyMeshSetting() {
		// Set display mesh setting
		int currentMeshSetting = _sceneObject.getDisplayMeshSetting();
		// These reference comparisons hold because the combo items are the same String constants.
		// A setting is written only when it differs from the stored one.
		if (_displayMeshComboBox.getSelectedItem() == NO_MESH) {
			if (currentMeshSetting != QuickSceneObject.NO_MESH) {
				_sceneObject.setDisplayMeshSetting(QuickSceneObject.NO_MESH);
			}
		}
		else if (_displayMeshComboBox.getSelectedItem() == SURFACE_MESH) {
			if (currentMeshSetting != QuickSceneObject.SURFACE_MESH) {
				_sceneObject.setDisplayMeshSetting(QuickSceneObject.SURFACE_MESH);
			}
		}
		else if (_displayMeshComboBox.getSelectedItem() == VOLUME_MESH) {
			if (currentMeshSetting != QuickSceneObject.VOLUME_MESH) {
				_sceneObject.setDisplayMeshSetting(QuickSceneObject.VOLUME_MESH);
			}
		}
	}

	private void applyDisplayerSetting() {
		// Set displayer mode
		int currentDisplayerSetting = _sceneObject.getDisplayerMode();
		// A null combo means a default scene object, which is handled as the geometry displayer.
		// Only the displayer field is written here; the geometry displayer clears it to null. An
		// empty field selection is never applied.
		if (_displayerComboBox == null || _displayerComboBox.getSelectedIndex() == 0) {
			if (currentDisplayerSetting != QuickSceneObject.GEOMETRY_DISPLAYER) {
				_sceneObject.setDisplayerField(null);
			}
		}
		else if (_displayerComboBox.getSelectedIndex() == 1 && !_fieldFunctionSelector.getSelected().isEmpty()) {
			if (currentDisplayerSetting != QuickSceneObject.SCALAR_DISPLAYER) {
				_sceneObject.setDisplayerField(getSelectedFieldFunction());
			}
			else if (_sceneObject.getDisplayerField() != getSelectedFieldFunction()) {
				_sceneObject.setDisplayerField(getSelectedFieldFunction());
			}
		}
		else if (_displayerComboBox.getSelectedIndex() == 2 && !_fieldFunctionSelector.getSelected().isEmpty()) {
			if (currentDisplayerSetting != QuickSceneObject.VECTOR_DISPLAYER) {
				_sceneObject.setDisplayerField(getSelectedFieldFunction());
			}
			else if (_sceneObject.getDisplayerField() != getSelectedFieldFunction()) {
				_sceneObject.setDisplayerField(getSelectedFieldFunction());
			}
		}
	}

	private void applyOpacity() {
		// Set opacity
		double currentOpacity = _sceneObject.getOpacity();
		// Reads the field's current double value, which the focus and action listeners commit from
		// the typed text.
		double setOpacity = _opacityField.getDoubleValue();
		if (currentOpacity != setOpacity) {
			_sceneObject.setOpacity(setOpacity);
		}
	}

	private void applyContourStyle() {
		// Set the LUT and ContourStyle only for non-default scene objects
		if (!_sceneObject.isDefaultSceneObject()) {
			// Set lookup table
			_colorModePanel.onApply();

			// Set the contour style if it differs from the current one
			int currentContourStyle = _sceneObject.getContourStyle();
			// This index is a position in the filtered, non-deprecated fill-mode list.
			int selectedContourStyle = _contourStyleComboBox.getSelectedIndex();

			if (currentContourStyle != selectedContourStyle) {
				_sceneObject.setContourStyle(selectedContourStyle);
			}
		}
	}

	// Get the currently selected field function
	private FieldFunction getSelectedFieldFunction() {
		// Uses the first selected entry only. Callers check that the selection is non-empty,
		// because iterator().next() throws on an empty collection.
		return (FieldFunction) SelectorUtils.createObject(_sceneObject.getSimulation(), (CsoKeyProvider) _fieldFunctionSelector.getSelected().iterator().next());
	}

	/**
	 * Enables the accept button, then hides the vector displayer while any selected streamlines
	 * item is animating, and restores it when none is.
	 */
	private class DrawableItemsSelectionListener implements SelectionListener {
		@Override
		public void selectionChanged(SelectionEvent e) {
			// Enable the apply button if the selection has changed
			if (getSelectedDrawableItems() != _sceneObject.getDrawableItems()) {
				// Enable apply button
				getScene().setWidgetPanelAcceptEnabled(true);
			}

			Collection<ClientServerObject> selectedDrawableItems = getSelectedDrawableItems();
			boolean hasAnimatedStreamlines = false;

			for (ClientServerObject cso : selectedDrawableItems) {
				if (!(cso instanceof QuickSceneDrawableStreamlines)) {
					continue;
				}
				QuickSceneDrawableStreamlines streamlines = (QuickSceneDrawableStreamlines) cso;
				if (streamlines.getIsAnimating()) {
					hasAnimatedStreamlines = true;
					break;
				}
			}
			if (hasAnimatedStreamlines) {
				_displayerComboBox.removeItem(QuickSceneObject.VECTOR_DISPLAYER_LABEL);
			}
			else if (_displayerComboBox != null && _displayerComboBox.getItemCount() < 3) {
				// The entry is put back at the end, so vector returns to index 2 and matches its
				// displayer mode again.
				_displayerComboBox.addItem(QuickSceneObject.VECTOR_DISPLAYER_LABEL);
			}
		}

	}

	/**
	 * Resets the field selector to hold exactly the object's current displayer field.
	 */
	public void updateDisplayerField() {
		Vector<FieldFunction> vff = new Vector<FieldFunction>();
		vff.add(_sceneObject.getDisplayerField());
		_fieldFunctionSelector.setSelected(vff);
	}

	/**
	 * Cancel changes nothing on an existing object, because edits are only written by onApply.
	 */
	@Override
	public void onCancel() {
		// Remove the scene object when cancel is pressed if we are creating a
		// new scene object
		if (_isCreating) {
			_sceneObject.removeFromManager();
		}
	}

}
