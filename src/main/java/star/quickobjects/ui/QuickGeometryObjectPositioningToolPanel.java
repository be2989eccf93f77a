/*
 * Builds a Swing tool panel that moves a set of quick geometry objects in a scene in one of three
 * modes, picked by radio buttons: align with a reference, rotate, or translate. A set... method
 * fills the shared target list and calls makePanel, which builds the target objects field, the
 * mode buttons and the three inner sub-panels; setScene then lays out the active sub-panel through
 * updatePositioningPanels. Picks made in the scene arrive through SelectionWidgetPanelObserver and
 * are routed by panel id to the active sub-panel, which filters them, draws helper glyphs and
 * fills its fields. A QuickPositioningTool holds the current target and reference picks of the
 * align mode. onApply passes the fields and the shared target list to QuickManager or to the
 * picked vis objects, and onClose closes the widget panels, removes glyphs and clears the
 * positioning flags.
 */
package star.quickobjects.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingWorker;

import star.base.neo.DoubleVector;
import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.CoordinateSystem;
import star.common.Dimensions;
import star.common.RGBColors;
import star.common.Simulation;
import star.common.Units;
import star.common.Vector3;
import star.common.ui.DoubleWithUnitsField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.ui.CoordinateEditorPanel;
import star.coremodule.ui.CoordinateSystemComboBox;
import star.coremodule.ui.SourceEditorPanel;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.CompositeQuickPart;
import star.quickobjects.PlacementFeatureBase;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPositioningTool;
import star.quickobjects.ui.QuickSelectionWidgetPanel.WidgetPanelSelectionMode;
import star.quickobjects.vis.QuickDrawableHandler;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickGeometryObjectCadVertex;
import star.quickobjects.vis.QuickGeometryObjectReferencePoint;
import star.quickobjects.vis.QuickGlyph;
import star.quickobjects.vis.QuickGlyphArrow;
import star.quickobjects.vis.QuickGlyphTriad;
import star.quickobjects.vis.QuickManagerInteractor;
import star.quickobjects.vis.QuickManagerState;
import star.quickobjects.vis.QuickVisObject;
import star.vis.Scene;

/**
 * Quick Geometry Object Positioning Tool Panel.
 * 
 */
public class QuickGeometryObjectPositioningToolPanel extends SourceEditorPanel implements QuickSourceEditorPanel {

  // Localized Strings

  @StarField("X-Axis") private static final String X_AXIS = Localizer.getField("X_AXIS");
  @StarField("Y-Axis") private static final String Y_AXIS = Localizer.getField("Y_AXIS");
  @StarField("Z-Axis") private static final String Z_AXIS = Localizer.getField("Z_AXIS");
  @StarField("Align By") private static final String REFERENCE_LABEL = Localizer.getField("REFERENCE_LABEL");
  /**
   * This string is both the first reference combo entry and the value that the align panel
   * compares with == throughout, so the combo must hold this same instance for those identity
   * checks to match.
   */
  @StarField("Face, Edge, Vertex") public static final String FACE_EDGE_VERTEX = Localizer.getField("FACE_EDGE_VERTEX");
  @StarField("Align") public static final String ALIGN_WITH_REFERENCE = Localizer.getField("ALIGN_WITH_REFERENCE");
  @StarField("Align With Reference Axis") public static final String ALIGN_WITH_REFERENCE_AXIS = Localizer.getField("ALIGN_WITH_REFERENCE_AXIS");
  @StarField("Rotate") public static final String ROTATE_LABEL = Localizer.getField("ROTATE_LABEL");
  @StarField("Translate") public static final String TRANSLATE_LABEL = Localizer.getField("TRANSLATE_LABEL");
  @StarField("Translation Vector") private static final String TRANSLATION_PARAMS = Localizer.getField("TRANSLATION_PARAMS");
  @StarField("Axis Direction") private static final String AXIS_DIRECTION_LABEL = Localizer.getField("AXIS_DIRECTION_LABEL");
  @StarField("Axis Position") private static final String AXIS_POSITION_LABEL = Localizer.getField("AXIS_POSITION_LABEL");
  @StarField("Positioning Tool") public static final String POSITIONING_TOOL = Localizer.getField("POSITIONING_TOOL");
  @StarField("Target Objects") public static final String SELECT_TARGET_OBJECTS = Localizer.getField("SELECT_TARGET_OBJECTS");
  @StarField("Align") public static final String ALIGN_LABEL = Localizer.getField("ALIGN_LABEL");
  @StarField("Reverse Align") public static final String ANTI_ALIGN_LABEL = Localizer.getField("ANTI_ALIGN_LABEL");
  @StarField("Angle") public static final String ANGLE_LABEL = Localizer.getField("ANGLE_LABEL");
  @StarField("Snap") public static final String SNAP_LABEL = Localizer.getField("SNAP_LABEL");
  @StarField("Align (Bring Green to Red)") private static final String ALIGN_TOOL_TIP = Localizer.getField("ALIGN_TOOL_TIP");
  @StarField("Anti-Align / Opposite Normals (Bring Green To Red)") public static final String ANTI_ALIGN_TOOL_TIP = Localizer.getField("ANTI_ALIGN_TOOL_TIP");
  @StarField("Snap / Mate (Snap Green To Red)") public static final String SNAP_TOOL_TIP = Localizer.getField("SNAP_TOOL_TIP");
  @StarField("Distance") public static final String DISTANCE_LABEL = Localizer.getField("DISTANCE_LABEL");
  @StarField("Coordinate System") private static final String COORD_SYSTEM = Localizer.getField("COORD_SYSTEM");
  @StarField("Axis") private static final String AXIS_LABEL = Localizer.getField("AXIS_LABEL");
  @StarField("Select Edge/Face To Align Along Axis (Grey)") private static final String SELECT_ALIGN_WITH_REFERENCE_AXIS_FACE = Localizer.getField("SELECT_ALIGN_WITH_REFERENCE_AXIS_FACE");
  @StarField("Select Edge Direction/Face Normal To Set Rotation Axis Direction (Red)") private static final String SET_ROTATE_AXIS_DIRECTION = Localizer.getField("SET_ROTATE_AXIS_DIRECTION");
  @StarField("Select Vertex/Edge Center/Face Center To Set Rotation Axis Position (Cyan)") private static final String SET_ROTATE_AXIS_POSITION = Localizer.getField("SET_ROTATE_AXIS_POSITION");
  @StarField("Select Two Edges/Faces To Set Angle Between Two Selections (Blue to Green)") private static final String SET_ROTATE_ANGLE = Localizer.getField("SET_ROTATE_ANGLE");
  @StarField("Select Two Vertices/Edges/Faces To Set Translate Vector (Blue to Green)") private static final String SET_TRANSLATION = Localizer.getField("SET_TRANSLATION");
  @StarField("Toggle Vis Object Selection To Set Axis Direction (Red)") private static final String AXIS_DIRECTION_BUTTON_STRING = Localizer.getField("AXIS_DIRECTION_BUTTON_STRING");
  @StarField("Toggle Vis Object Selection To Set Axis Position (Cyan)") private static final String AXIS_POSITION_BUTTON_STRING = Localizer.getField("AXIS_POSITION_BUTTON_STRING");
  @StarField("Toggle Vis Objects Selection To Set Angle To Rotate (Angle between Blue and Green) ") private static final String ANGLE_BUTTON_STRING = Localizer.getField("ANGLE_BUTTON_STRING");
  @StarField("Toggle Vis Object Selection To Set Translation Vector (Direction Between Blue and Green)") private static final String TRANSLATION_BUTTON_STRING = Localizer.getField("TRANSLATION_BUTTON_STRING");
  @StarField("From") private static final String TRANSLATE_FROM = Localizer.getField("TRANSLATE_FROM");
  @StarField("To") private static final String TRANSLATE_TO = Localizer.getField("TRANSLATE_TO");
  @StarField("Rotation Vector") private static final String ROTATE_DIRECTION_VECTOR = Localizer.getField("ROTATE_DIRECTION_VECTOR");
  @StarField("Rotation Position") private static final String ROTATE_POSITION_LOCATION= Localizer.getField("ROTATE_POSITION_LOCATION");
  @StarField("From") private static final String ANGLE_FROM = Localizer.getField("ANGLE_FROM");
  @StarField("To") private static final String ANGLE_TO = Localizer.getField("ANGLE_TO");
  @StarField("Reference") private static final String SELECT_REFERENCE = Localizer.getField("SELECT_REFERENCE");
  @StarField("Target") private static final String SELECT_TARGET = Localizer.getField("SELECT_TARGET");
  @StarField("Set Reference Axis Face") private static final String REFERENCE_FACE = Localizer.getField("REFERENCE_FACE");
  @StarField("Value") private static final String VALUE_LABEL = Localizer.getField("VALUE_LABEL");
  @StarField("Translation Vector") private static final String TRANSLATION_VECTOR = Localizer.getField("TRANSLATION_VECTOR");
  @StarField("Select Non-Target Object Face/Edge/Vertex") private static final String REFERENCE_WIDGET_PANEL_TOOL_TIP = Localizer.getField("REFERENCE_WIDGET_PANEL_TOOL_TIP");
  @StarField("Select Target Object Face/Edge/Vertex") private static final String TARGET_WIDGET_PANEL_TOOL_TIP = Localizer.getField("TARGET_WIDGET_PANEL_TOOL_TIP");
  @StarField("Z_rotation") private static final String ROTATE_Z = Localizer.getField("ROTATE_Z");
  @StarField("Face Normals") private static final String FACE_NORMALS = Localizer.getField("FACE_NORMALS");
  @StarField("Face Centers") private static final String FACE_CENTERS = Localizer.getField("FACE_CENTERS");
  @StarField("Edge Vectors") private static final String EDGE_VECTORS = Localizer.getField("EDGE_VECTORS");
  @StarField("Two Vertices") private static final String TWO_VERTICES = Localizer.getField("TWO_VERTICES");
  @StarField("Calculate Angle Using") private static final String CALCULATE_ANGLE_USING = Localizer.getField("CALCULATE_ANGLE_USING");
  @StarField("Target Normal") private static final String TARGET_NORMAL = Localizer.getField("TARGET_NORMAL");
  @StarField("Reference Normal") private static final String REFERENCE_NORMAL = Localizer.getField("REFERENCE_NORMAL");

  /**
   * Source of the units, coordinate systems and QuickManager used by every sub-panel.
   */
  private Simulation _sim = null;
  /**
   * In the two-object preset case, element 0 is treated as the target and element 1 as the
   * reference, and AlignWithReferencePanel.activateScene reads them back in that order.
   */
  private Collection<QuickVisObject> _visObjects = new Vector<QuickVisObject>();
  /**
   * Created fresh in makePanel; it stores the align mode's current target and reference picks, and
   * the public getters read from it.
   */
  private QuickPositioningTool _tool = null;
  private SelectedQuickGeometryObjectsPositioningToolField _objectsField = null;
  /**
   * The one target list shared by all sub-panels and passed to every move call;
   * objectsFieldChanged rebuilds it in place, so each sub-panel sees the current set without being
   * told.
   */
  private final Vector<QuickGeometryObject> _selectedTargetObjects = new Vector<QuickGeometryObject>();
  /**
   * Pushed back onto the scene's interactor by returnToOriginalState.
   */
  private QuickManagerState _originalState = null;
  private AlignWithReferencePanel _alignWithReferencePanel;
  private RotatePanel _rotatePanel;
  private TranslatePanel _translatePanel;
  private JRadioButton _alignWithReferenceButton;
  private JRadioButton _rotateButton;
  private JRadioButton _translateButton;
  private QuickGeometryObjectPositioningPanel _positionPanel = null;
  /**
   * Set by setVisObjects when it gets two vis objects on different geometry objects;
   * AlignWithReferencePanel.activateScene consumes it once and resets it.
   */
  private boolean _presetSelectedObjects = false;
  private static Image _selectObjectButtonIcon = null;
  /**
   * Attached to the editable fields of the rotate and translate panels, so any edit there turns on
   * the apply button.
   */
  private final ChangedObserver _changedObserver = new ChangedObserver();
  /**
   * Rows for the strip of mode buttons, filled by makePanel and laid out again by
   * updatePositioningPanels on every mode switch.
   */
  List<List<? extends Component>> _panelComponents = new ArrayList<List<? extends Component>>();
  /**
   * Rows for the target objects field; like the button rows, they are rebuilt into a new panel on
   * every mode switch.
   */
  List<List<? extends Component>> _objectsFieldComponents = new ArrayList<List<? extends Component>>();

  /**
   * Ignores both the observable and the argument; any notification counts as an edit.
   */
  private class ChangedObserver implements Observer {
    /**
     * Treat any observable changes as a reason to enable the apply button
     */
    public void update(Observable observable, Object arg) {
      enableApplyButtonState(true);
    }
  }

  /**
   * Registry of selection widget panels, filled by addSelectionWidgetPanel; it is searched by id
   * in getSelectionWidgetPanel, and every entry's highlights are refreshed after each selection
   * update.
   */
  private Vector<QuickSelectionWidgetPanel> _widgetPanels = new Vector<QuickSelectionWidgetPanel>();
  /**
   * Returned by getWidgetObserver; its update routes notifications that carry a "PanelId" to the
   * active sub-panel.
   */
  private SelectionWidgetPanelObserver _widgetObserver = new SelectionWidgetPanelObserver();
  /**
   * Only exposed here, through getComponentObservable.
   */
  private NeoSubject _componentObservable = new NeoSubject();
  /**
   * Created with this panel as its owner and returned by getComponentListener.
   */
  private ComponentMouseListener _componentListener = new ComponentMouseListener();

  /**
   * Quick Geometry Object Positioning Tool Panel constructor
   * 
   * @param sim Simulation
   */
  public QuickGeometryObjectPositioningToolPanel(Simulation sim) {
    // With no positioning panel given, _positionPanel stays null, so onClose skips
    // refreshPosition.
    _sim = sim;
  }

  /**
   * Quick Geometry Object Positioning Tool Panel constructor
   * 
   * @param sim Simulation
   * @param panel Quick Geometry Object Positioning Panel object
   */
  public QuickGeometryObjectPositioningToolPanel(Simulation sim, QuickGeometryObjectPositioningPanel panel) {
    _sim = sim;
    // The given panel is asked to refreshPosition when this tool panel closes.
    _positionPanel = panel;
  }

  /**
   * Sets Quick Geometry Objects
   * 
   * @param quickObjects Quick objects
   */
  public void setQuickObjects(Collection<QuickObject> quickObjects) {
    // Objects that are not QuickGeometryObject are skipped, and composites are added as they are,
    // without being expanded to their leaf parts.
    for (QuickObject quickObject : quickObjects) {
      if (quickObject instanceof QuickGeometryObject) {
        QuickGeometryObject qgo = (QuickGeometryObject)quickObject;
        _selectedTargetObjects.add(qgo);
      }
    }
    // makePanel must run after the targets are filled, because the sub-panel constructors read the
    // target list and RotatePanel takes its first element.
    makePanel();
    // setSelected on a radio button does not fire its ActionListener, so the sub-panel rows are
    // laid out only when setScene calls updatePositioningPanels.
    _translateButton.setSelected(true);
  }

  /**
   * Sets Vis (visual) objects.
   * 
   * @param visObjects Vis objects
   */
  public void setVisObjects(Collection<QuickVisObject> visObjects) {
    // Two vis objects on different geometry objects preset an align: the first becomes the target
    // and the second the reference, both applied in AlignWithReferencePanel.activateScene.
    boolean firstTargetSecondRef = false;
    if (visObjects.size() == 2) {
      QuickVisObject v1 = (QuickVisObject) (visObjects.toArray())[0];
      QuickVisObject v2 = (QuickVisObject) (visObjects.toArray())[1];
      // Identity compare: two picks, such as two faces on the same part, share one geometry object
      // and take the else branch.
      if (v1.getQuickGeometryObject() != v2.getQuickGeometryObject()) {
        firstTargetSecondRef = true;
        _visObjects.add(v1);
        _visObjects.add(v2);
      } else {
        // When both picks belong to one geometry object, only the first is kept and the panel
        // opens in translate mode.
        _visObjects.add(v1);
      }
    } else {
      // Any other count, including zero or one, uses the given collection as the vis object list
      // directly.
      _visObjects = visObjects;
    }
    makePanel();
    if (firstTargetSecondRef) {
      // Set after makePanel; the preset selection is applied when the align panel is next
      // activated with a scene.
      _presetSelectedObjects = true;
      _alignWithReferenceButton.setSelected(true);
    } else {
      _translateButton.setSelected(true);
    }
  }

  /**
   * Sets Quick Geometry Objects
   * 
   * @param geomObjects Set of Quick Geometry Objects
   */
  public void setGeometryObjects(Collection<QuickGeometryObject> geomObjects) {
    // Clears the vis objects so that the loop over them in makePanel adds nothing beyond the
    // geometry objects collected here.
    _visObjects = new Vector<QuickVisObject>();
    for (QuickGeometryObject qgo : geomObjects) {
      // Composites are expanded to their leaf parts, so both the target list and the
      // being-positioned flag apply to each leaf rather than to the composite.
      if (qgo instanceof CompositeQuickPart) {
        CompositeQuickPart cqp = (CompositeQuickPart) qgo;
        Collection<QuickPart> leafQuickParts = cqp.getLeafQuickParts();
        for (QuickPart qp : leafQuickParts) {
          qp.setIsBeingPositioned(true);
          _selectedTargetObjects.add(qp);
        }
      } else {
        qgo.setIsBeingPositioned(true);
        _selectedTargetObjects.add(qgo);
      }
    }
    makePanel();
    _translateButton.setSelected(true);
  }

  /**
   * Disables Objects Field
   */
  public void disableObjectsField() {
    // Valid only after makePanel, which creates the field.
    _objectsField.setEnabled(false);
  }

  /**
   * Build order matters: the tool and the target list must be ready before the sub-panel
   * constructors run, because those constructors read both.
   */
  private void makePanel() {
    setTitle(POSITIONING_TOOL);
    // A fresh tool, so no target or reference pick carries over from a previous build.
    _tool = new QuickPositioningTool();

    // Selected Target Objects Field

    _objectsField = new SelectedQuickGeometryObjectsPositioningToolField(_sim);
    // Edits made in the field rebuild the shared target list through objectsFieldChanged.
    _objectsField.addSelectionListener(new SelectionListener() {
      public void selectionChanged(SelectionEvent e) {
        objectsFieldChanged();
      }
    });
    // Adds each vis object's geometry object to the targets, skipping any already present; a
    // composite is added itself, while only its leaf parts are flagged as being positioned.
    for (QuickVisObject vo : _visObjects) {
      QuickGeometryObject qgo = vo.getQuickGeometryObject();
      if (!_selectedTargetObjects.contains(qgo)) {
        _selectedTargetObjects.add(vo.getQuickGeometryObject());
      }
      if (qgo instanceof CompositeQuickPart) {
        CompositeQuickPart cqp = (CompositeQuickPart) qgo;
        for (QuickPart qp : cqp.getLeafQuickParts()) {
          qp.setIsBeingPositioned(true);
        }
      } else {
        qgo.setIsBeingPositioned(true);
      }
    }
    // The field starts out showing the current targets.
    _objectsField.setSelected(_selectedTargetObjects);
    _objectsFieldComponents.add(Arrays.asList(new JComponent[]{new JLabel(SELECT_TARGET_OBJECTS), _objectsField}));
    // This first layout is discarded by removeAll once updatePositioningPanels runs.
    add(NeoGui.createGroupLayoutPanel(_objectsFieldComponents, 6));
    // Align With Reference

    _alignWithReferenceButton = new JRadioButton(ALIGN_WITH_REFERENCE);
    _alignWithReferenceButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updatePositioningPanels();
      }
    });
    // The constructor builds its rows at once, and through updateObjects it filters its widget
    // panels against the targets collected above.
    _alignWithReferencePanel = new AlignWithReferencePanel();

    // Rotate object

    _rotateButton = new JRadioButton(ROTATE_LABEL);
    _rotateButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updatePositioningPanels();
      }
    });
    // Reads the first target's placement position, so the target list must not be empty here;
    // firstElement throws on an empty Vector.
    _rotatePanel = new RotatePanel();
    // Translate Object

    _translateButton = new JRadioButton(TRANSLATE_LABEL);
    _translateButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updatePositioningPanels();
      }
    });
    _translatePanel = new TranslatePanel();
    // Rotate, Translate and Align buttons

    JPanel buttonPanel = NeoGui.createHorizontalPanel();
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(_alignWithReferenceButton);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(_rotateButton);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(_translateButton);
    buttonPanel.add(Box.createHorizontalGlue());
    // Glue before, between and after the buttons spreads the three buttons evenly across the row.
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    _panelComponents.add(Arrays.asList(buttonPanel));

    // The group keeps at most one mode selected; none is selected until one of the set... methods
    // selects a button.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(_alignWithReferenceButton);
    buttonGroup.add(_rotateButton);
    buttonGroup.add(_translateButton);

    add(NeoGui.createGroupLayoutPanel(_panelComponents, 12));
  }

  /**
   * Quick Panel for use with the quick object positioning tool.
   */
  public abstract class QuickPositioningToolSubPanel {

    /**
     * Each inner list is one row, usually a label followed by its editor, which
     * NeoGui.createGroupLayoutPanel lays out.
     */
    protected List<List<? extends Component>> _subPanelComponents = new ArrayList<List<? extends Component>>();

    /**
     * No-op by default, so rotate and translate return the rows built once in their constructors.
     */
    protected void drawPanel() {
    }

    /**
     * Returns list of sub panel components
     * 
     * @return List of List of sub panel components
     */
    public List<List<? extends Component>> getSubPanelComponents() {
      // Called on every mode switch; only the align panel overrides drawPanel, and so only it
      // rebuilds its rows and widget panels from scratch.
      drawPanel();
      return _subPanelComponents;
    }

    /**
     * Filters the selection of the given panel; does nothing by default.
     * 
     * @param panel Quick Selection Widget Panel
     * @param inObjects Vector of Quick Vis Objects
     */
    protected void filterSelection(QuickSelectionWidgetPanel panel, Vector<QuickVisObject> inObjects) {
    }

    /**
     * Updates target & ref objects
     * 
     * @param panel Quick Selecion Widget Panel object to update
     */
    protected void updateFromSelectionWidgetPanel(QuickSelectionWidgetPanel panel) {
    }

    /**
     * Activates Scene
     */
    public abstract void activateScene();

    /**
     * Deactivates Scene
     * 
     */
    public abstract void deactivateScene();

  }

  /**
   * Shows one of two forms chosen by the reference combo: face, edge or vertex, where a target
   * pick is aligned, anti-aligned or snapped to a reference pick on a non-target object; or an
   * axis entry, where one target face is aligned with an axis of a coordinate system.
   */
  private class AlignWithReferencePanel extends QuickPositioningToolSubPanel {

    private DoubleWithUnitsField _angleField;
    private DoubleWithUnitsField _distanceField;
    private JButton _alignButton;
    private JButton _antiAlignButton;
    private JButton _snapButton;
    private NeoComboBox _referenceComboBox;

    private CoordinateSystemComboBox _coordSysComboBox;
    private QuickVisObject _referenceAxisVisObject = null;
    /**
     * False until the combo is first changed; drawPanel uses it to restore the user's choice after
     * a rebuild.
     */
    private boolean _userSelectedReference = false;
    /**
     * Holds the item the combo last selected; compared by identity with FACE_EDGE_VERTEX to tell
     * the two forms apart.
     */
    private Object _selectedReference = FACE_EDGE_VERTEX;
    private QuickSelectionWidgetPanel _referenceWidgetPanel;
    private QuickSelectionWidgetPanel _targetWidgetPanel;
    /**
     * Built only by the axis form, so it stays null until an axis entry is first chosen; callers
     * check for null.
     */
    private QuickSelectionWidgetPanel _referenceAxisWidgetPanel;
    /**
     * Coordinate system triad shown only in the axis form; it is created lazily by
     * setButtonStatus.
     */
    private QuickGlyphTriad _alignTriad = null;
    /**
     * The reference and target face normal arrows are drawn only in the face, edge, vertex form.
     */
    private QuickGlyphArrow _referenceNormalArrow = null;
    private QuickGlyphArrow _targetNormalArrow = null;

    /**
     * Constructor for "Align With Reference (Axis/Face, Edge, Vertices)" panel
     */
    public AlignWithReferencePanel() {
      super();
      // The flag is still false here, so the first build is always the face, edge, vertex form.
      drawPanel();
    }

    protected void drawPanel() {
      // Rows from the previous build are dropped; each branch below creates new widget panels.
      _subPanelComponents.clear();

      // Reference Combo Box
      _referenceComboBox = new NeoComboBox();
      _referenceComboBox.addItem(FACE_EDGE_VERTEX);
      _referenceComboBox.addItem(X_AXIS);
      _referenceComboBox.addItem(Y_AXIS);
      _referenceComboBox.addItem(Z_AXIS);
      // The selection is restored before the listener is attached, so a rebuild does not trigger
      // the listener again.
      if (_userSelectedReference) {
        _referenceComboBox.setSelectedItem(_selectedReference);
      }
      _referenceComboBox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // updatePositioningPanels calls drawPanel, which replaces the combo and widget panels,
          // so the lines after it act on the new components. For example, picking Y_AXIS builds
          // the axis form, clears the reference and target picks, enables the coordinate system
          // combo, removes the normal arrows and focuses the face picker.
          _userSelectedReference = true;
          _selectedReference = _referenceComboBox.getSelectedItem();
          updatePositioningPanels();
          enableApplyButtonState(true);
          // Reads the rebuilt combo, which was set back to the same item.
          if (_referenceComboBox.getSelectedItem() == FACE_EDGE_VERTEX) {
            _coordSysComboBox.setEnabled(false);
            _referenceAxisWidgetPanel.clearSelection();
            _referenceWidgetPanel.setFocus();
            // Glyphs are removed only while a scene is attached.
            if (getScene() != null) {
              if (_alignTriad != null) {
                getDrawableHandler().removeGlyph(_alignTriad);
                _alignTriad = null;
              }
            }
          } else {
            _referenceWidgetPanel.clearSelection();
            _targetWidgetPanel.clearSelection();
            _coordSysComboBox.setEnabled(true);
            if (getScene() != null) {
              if (_referenceNormalArrow != null) {
                getDrawableHandler().removeGlyph(_referenceNormalArrow);
                _referenceNormalArrow = null;
              }
              if (_targetNormalArrow != null) {
                getDrawableHandler().removeGlyph(_targetNormalArrow);
                _targetNormalArrow = null;
              }
            }
            _referenceAxisWidgetPanel.setFocus();
          }
        }
      });
      // The combo row always comes first, in both forms.
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(REFERENCE_LABEL), _referenceComboBox}));

      // Equivalent to the face, edge, vertex form unless the user has picked an axis entry.
      if ((_userSelectedReference && _selectedReference == FACE_EDGE_VERTEX) || !_userSelectedReference) {

        //Reference Widget Panel
        Vector<Class<? extends QuickVisObject>> classes = new Vector<Class<? extends QuickVisObject>>();
        classes.addElement(QuickGeometryObjectCadEdge.class);
        classes.addElement(QuickGeometryObjectCadFace.class);
        classes.addElement(QuickGeometryObjectCadVertex.class);
        classes.addElement(QuickGeometryObjectReferencePoint.class);
        // Orange marks the reference and green the target; both panels get this outer panel so
        // they can report back to it.
        _referenceWidgetPanel = new QuickSelectionWidgetPanel(classes, QuickGeometryObjectPositioningToolPanel.this, Color.ORANGE);
        // Single selection, so each getSelectedObjects below yields at most one pick.
        _referenceWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);
        _referenceWidgetPanel.setToolTipText(REFERENCE_WIDGET_PANEL_TOOL_TIP);
        _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(SELECT_REFERENCE), _referenceWidgetPanel}));

        //Target Widget Panel

        _targetWidgetPanel = new QuickSelectionWidgetPanel(classes, QuickGeometryObjectPositioningToolPanel.this, Color.GREEN);
        _targetWidgetPanel.setToolTipText(TARGET_WIDGET_PANEL_TOOL_TIP);
        _targetWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);
        _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(SELECT_TARGET), _targetWidgetPanel}));

        Dimensions dims = new Dimensions();
        dims.setAngle(1);
        // The angle field is fixed in degrees and limited to -180 to 180; dims is reused further
        // down for the distance field.
        Units units = _sim.getUnitsManager().getUnits("deg");
        _angleField = new DoubleWithUnitsField(0.0, units, -180.0, 180.0);
        _alignButton = new JButton(ALIGN_LABEL);
        _alignButton.setToolTipText(ALIGN_TOOL_TIP);
        // All three buttons start disabled; setButtonStatus enables them once both a target and a
        // reference are picked.
        _alignButton.setEnabled(false);
        _alignButton.setPreferredSize(new Dimension(120, 25));
        _alignButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Align sets the angle between the target and reference picks to 0, applied to all
            // targets, then clears the picks and the tool; updateFields(null, null) then only
            // refreshes the buttons, which turns them off.
            _angleField.setSIValue(0.0);
            QuickVisObject targetVisObj = _tool.getSelectedTargetVisObject();
            QuickVisObject refVisObj = _tool.getSelectedReferenceVisObject();
            targetVisObj.setAngleFrom(refVisObj, _selectedTargetObjects, 0.0);
            _targetWidgetPanel.clearSelection();
            _referenceWidgetPanel.clearSelection();
            _tool.setSelectedTargetVisObject(null);
            _tool.setSelectedReferenceVisObject(null);
            updateFields(null, null);
          }
        });
        _antiAlignButton = new JButton(ANTI_ALIGN_LABEL);
        _antiAlignButton.setToolTipText(ANTI_ALIGN_TOOL_TIP);
        _antiAlignButton.setEnabled(false);
        _antiAlignButton.setPreferredSize(new Dimension(120, 25));
        _antiAlignButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Anti-align works like align but sets the angle to Math.PI, that is, opposite
            // directions.
            _angleField.setSIValue(Math.PI);
            QuickVisObject targetVisObj = _tool.getSelectedTargetVisObject();
            QuickVisObject refVisObj = _tool.getSelectedReferenceVisObject();
            targetVisObj.setAngleFrom(refVisObj, _selectedTargetObjects, Math.PI);
            _targetWidgetPanel.clearSelection();
            _referenceWidgetPanel.clearSelection();
            _tool.setSelectedTargetVisObject(null);
            _tool.setSelectedReferenceVisObject(null);
            updateFields(null, null);
          }
        });

        // Angle
        _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(ANGLE_LABEL), _angleField}));

        // Align (buttons)
        JPanel alignButtonPanel = NeoGui.createHorizontalPanel();
        alignButtonPanel.add(Box.createHorizontalGlue());
        alignButtonPanel.add(_alignButton);
        alignButtonPanel.add(Box.createHorizontalGlue());
        alignButtonPanel.add(_antiAlignButton);
        alignButtonPanel.add(Box.createHorizontalGlue());
        alignButtonPanel.setLayout(new BoxLayout(alignButtonPanel, BoxLayout.X_AXIS));
        _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(""), alignButtonPanel}));

        // Dims is switched from angle to length, so the distance field uses the preferred length
        // units.
        dims.setAngle(0);
        dims.setLength(1);
        units = _sim.getUnitsManager().getPreferredUnits(dims.getDimensions());
        _distanceField = new DoubleWithUnitsField(0.0, units);
        _snapButton = new JButton(SNAP_LABEL);
        _snapButton.setToolTipText(SNAP_TOOL_TIP);
        _snapButton.setEnabled(false);
        _snapButton.setPreferredSize(new Dimension(120, 25));
        _snapButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Snap moves the targets so that the target pick is at distance 0 from the reference,
            // then resets the picks as the align buttons do.
            _distanceField.setSIValue(0.0);
            QuickVisObject targetVisObj = _tool.getSelectedTargetVisObject();
            QuickVisObject refVisObj = _tool.getSelectedReferenceVisObject();
            targetVisObj.setDistanceFrom(refVisObj, _selectedTargetObjects, 0.0);
            _targetWidgetPanel.clearSelection();
            _referenceWidgetPanel.clearSelection();
            _tool.setSelectedTargetVisObject(null);
            _tool.setSelectedReferenceVisObject(null);
            updateFields(null, null);
          }
        });

        // Distance
        _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(DISTANCE_LABEL), _distanceField}));

        // Snap (button)
        JPanel snapButtonPanel = NeoGui.createHorizontalPanel();
        snapButtonPanel.add(Box.createHorizontalGlue());
        snapButtonPanel.add(_snapButton);
        snapButtonPanel.add(Box.createHorizontalGlue());
        snapButtonPanel.setLayout(new BoxLayout(snapButtonPanel, BoxLayout.X_AXIS));
        _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(""), snapButtonPanel}));
      } else {
        // Embedded Reference Axis Panel
        Vector<Class<? extends QuickVisObject>> classes = new Vector<Class<? extends QuickVisObject>>();
        classes.addElement(QuickGeometryObjectCadFace.class);
        _referenceAxisWidgetPanel = new QuickSelectionWidgetPanel(classes, QuickGeometryObjectPositioningToolPanel.this, Color.ORANGE);
        _referenceAxisWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);
        _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(REFERENCE_FACE), _referenceAxisWidgetPanel}));
        
        // Coordinate System Combo Box
        _coordSysComboBox = new CoordinateSystemComboBox(_sim);
        // Defaults to the lab coordinate system.
        _coordSysComboBox.setSelectedCoordinateSystem(_sim.getCoordinateSystemManager().getLabCoordinateSystem());
        _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(COORD_SYSTEM), _coordSysComboBox}));
        _coordSysComboBox.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            // The triad is re-oriented only when it exists; it is placed at the system's origin
            // with the system's transformed z and y axes.
            if (_alignTriad != null) {
              CoordinateSystem csys = (CoordinateSystem) _coordSysComboBox.getSelectedItem();
              if (csys != null) {
                Vector3 zAxis = new Vector3(0.0, 0.0, 1.0);
                Vector3 yAxis = new Vector3(0.0, 1.0, 0.0);
                _alignTriad.updateTriad(csys.getOriginVector(),
                                        csys.transformCoordinate(zAxis),
                                        csys.transformCoordinate(yAxis));
                
              }
            }
            // Any change of coordinate system enables apply, with or without a triad.
            enableApplyButtonState(true);
          }});
      }
      // Runs after every rebuild, so the new widget panels receive their selection filters.
      updateObjects();
    }

    /**
     * Updates lists of selected objects
     */
    public void updateObjects() {
      // Target picks may only come from the current targets, and a stored target pick whose object
      // is no longer a target is dropped.
      _targetWidgetPanel.setSelectOnlyFromObjects(_selectedTargetObjects);
      QuickVisObject targetVisObject = _tool.getSelectedTargetVisObject();
      if (targetVisObject != null && !_selectedTargetObjects.contains(targetVisObject.getQuickGeometryObject())) {
        _tool.setSelectedTargetVisObject(null);
      }

      // Reference candidates are the leaf geometry objects that are not targets; for example, with
      // targets {A} and leaves {A, B, C}, references may come only from B and C.
      Vector<QuickGeometryObject> nonTargets = new Vector<QuickGeometryObject>();
      QuickManager qm = QuickManager.getManager(_sim);
      for (QuickGeometryObject qgo : qm.getLeafQuickGeometryObjects()) {
        if (!_selectedTargetObjects.contains(qgo)) {
          nonTargets.add(qgo);
        }
      }
      QuickVisObject refVisObject = _tool.getSelectedReferenceVisObject();
      // A stored reference pick whose object has since become a target is dropped.
      if (refVisObject != null && !nonTargets.contains(refVisObject.getQuickGeometryObject())) {
        _tool.setSelectedReferenceVisObject(null);
      }
      _referenceWidgetPanel.setSelectOnlyFromObjects(nonTargets);
      // The axis face is picked from the targets, because that face's object is what gets aligned.
      if (_referenceAxisWidgetPanel != null) {
        _referenceAxisWidgetPanel.setSelectOnlyFromObjects(_selectedTargetObjects);
      }

      setButtonStatus();
    }

    /**
     * Enables the buttons and apply, and draws the helper glyphs, for the current form and picks.
     */
    private void setButtonStatus() {
      if (_selectedReference == FACE_EDGE_VERTEX) {
        QuickVisObject targetVisObject = _tool.getSelectedTargetVisObject();
        QuickVisObject refVisObject = _tool.getSelectedReferenceVisObject();
        if (targetVisObject != null && refVisObject != null) {
          // Snap needs the picks already aligned or anti-aligned, while align and anti-align need
          // only both picks.
          if (targetVisObject.isAlignedWith(refVisObject) || targetVisObject.isAntiAlignedWith(refVisObject)) {
            _snapButton.setEnabled(true);
          }
          else {
            _snapButton.setEnabled(false);
          }
          _alignButton.setEnabled(true);
          _antiAlignButton.setEnabled(true);
          enableApplyButtonState(true);
        } else {
          _snapButton.setEnabled(false);
          _alignButton.setEnabled(false);
          _antiAlignButton.setEnabled(false);
          enableApplyButtonState(false);
        }
        // A face target gets a black labeled normal arrow, created the first time it is needed.
        if (targetVisObject != null && targetVisObject instanceof QuickGeometryObjectCadFace) {
          if (_targetNormalArrow == null) {
            _targetNormalArrow = (QuickGlyphArrow)getDrawableHandler().createGlyph(QuickGlyph.QUICK_GLYPH_ARROW);
            _targetNormalArrow.updateColor(RGBColors.black);
            _targetNormalArrow.updateEndText(TARGET_NORMAL);
          }
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) targetVisObject;
          // The arrow runs from the face center along the normal scaled by 5 times the face's
          // "Amount" statistic; for example, an Amount of 0.4 scales the normal by 2.0, and the
          // tip lands at center + 2.0 × normal.
          if (cf.isPlanar()) {
            Vector3 center = cf.getFaceCenter();
            Vector3 normal = cf.getFaceNormal();
            NeoProperty faceStats = cf.getFace().getStatistics();
            double area = faceStats.getDouble("Amount");
            final double factor = 5.0;
            area *= factor;
            normal = normal.scale(area, null);
            Vector3 endPoint = center.add(normal, null);
            _targetNormalArrow.updateDirection(new DoubleVector(center.toArray()), new DoubleVector(endPoint.toArray()));
          }
        }
        // Same arrow for a face reference, built the same way.
        if (refVisObject != null && refVisObject instanceof QuickGeometryObjectCadFace) {
          if (_referenceNormalArrow == null) {
            _referenceNormalArrow = (QuickGlyphArrow)getDrawableHandler().createGlyph(QuickGlyph.QUICK_GLYPH_ARROW);
            _referenceNormalArrow.updateColor(RGBColors.black);
            _referenceNormalArrow.updateEndText(REFERENCE_NORMAL);
          }
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) refVisObject;
          if (cf.isPlanar()) {
            Vector3 center = cf.getFaceCenter();
            Vector3 normal = cf.getFaceNormal();
            NeoProperty faceStats = cf.getFace().getStatistics();
            double area = faceStats.getDouble("Amount");
            final double factor = 5.0;
            area *= factor;
            normal = normal.scale(area, null);
            Vector3 endPoint = center.add(normal, null);
            _referenceNormalArrow.updateDirection(new DoubleVector(center.toArray()), new DoubleVector(endPoint.toArray()));
          }
        }
      } else {
        // Axis form: the triad is created once, then apply is enabled when exactly one face is
        // picked; nothing here turns apply off.
        if (_referenceAxisWidgetPanel != null) {
          if (_alignTriad == null) {
            _alignTriad = (QuickGlyphTriad) getDrawableHandler().createGlyph(QuickGlyph.QUICK_GLYPH_TRIAD);
            CoordinateSystem csys = (CoordinateSystem) _coordSysComboBox.getSelectedItem();
            if (csys != null) {
              Vector3 zAxis = new Vector3(0.0, 0.0, 1.0);
              Vector3 yAxis = new Vector3(0.0, 1.0, 0.0);
              _alignTriad.updateTriad(csys.getOriginVector(),
                csys.transformCoordinate(zAxis),
                csys.transformCoordinate(yAxis));
            }
          }
          Collection<QuickVisObject> refAxisObjects = _referenceAxisWidgetPanel.getSelectedObjects();
          if (refAxisObjects.size() == 1) {
          
            enableApplyButtonState(true);
          }
        }
      }
    }
    
    
    /**
     * Updates fields by calling updateFields with the currently selected reference and target objects.
     */
    public void updateFields() {
      // Refreshes the fields from the picks currently stored in the tool.
      updateFields(_tool.getSelectedReferenceVisObject(), _tool.getSelectedTargetVisObject());
    }

    /**
     * Updates fields using the given reference and target objects.
     * 
     * @param refVisObj Reference object
     * @param targetVisObj Target Obect
     */
    public void updateFields(QuickVisObject refVisObj, QuickVisObject targetVisObj) {
      // The angle is shown whenever both picks exist, but the distance only when they are aligned
      // or anti-aligned, because only then does setDistanceFrom apply.
      if (targetVisObj != null && refVisObj != null) {
        double angleFrom = targetVisObj.getAngleFrom(refVisObj);
        _angleField.setSIValue(angleFrom);
        if (targetVisObj.isAlignedWith(refVisObj) || targetVisObj.isAntiAlignedWith(refVisObj)) {
          double distanceFrom = targetVisObj.getDistanceFrom(refVisObj);
          _distanceField.setSIValue(distanceFrom);
        }
      }
      // The buttons are refreshed even when either pick is null.
      setButtonStatus();
    }

    /**
     * Clears selection for the reference and target objects and deletes arrow glyphs
     */
    public void deactivateScene(){
      // Clears the picks and removes all glyphs but does not close the widget panels, so this mode
      // can be activated again.
      if (_referenceAxisWidgetPanel != null) {
        _referenceAxisWidgetPanel.clearSelection();
      }
      if (_targetWidgetPanel != null){
        _targetWidgetPanel.clearSelection();
      }
      if (_referenceWidgetPanel != null) {
        _referenceWidgetPanel.clearSelection();
      }
      if (_referenceNormalArrow != null) {
        getDrawableHandler().removeGlyph(_referenceNormalArrow);
        _referenceNormalArrow = null;
      }
      if (_targetNormalArrow != null) {
        getDrawableHandler().removeGlyph(_targetNormalArrow);
        _targetNormalArrow = null;
      }
      if (_alignTriad != null) {
        getDrawableHandler().removeGlyph(_alignTriad);
        _alignTriad = null;
      }
    }

    /**
     * Activates scene and sets focus on reference widget panel
     */
    public void activateScene() {
      // Without a scene, the widget panels are not bound and the preset is kept for a later call.
      if (getScene() != null) {
        if (_referenceWidgetPanel != null) {
          _referenceWidgetPanel.setScene(getScene());
          _referenceWidgetPanel.setFocus();
        }
        if (_targetWidgetPanel != null){
          _targetWidgetPanel.setScene(getScene());
        }
        if (_referenceAxisWidgetPanel != null) {
          _referenceAxisWidgetPanel.setScene(getScene());
        }
        // The preset runs once: element 0 becomes the target pick and element 1 the reference
        // pick.
        if (_presetSelectedObjects) {
          QuickVisObject v1 = (QuickVisObject) (_visObjects.toArray())[0];
          QuickVisObject v2 = (QuickVisObject) (_visObjects.toArray())[1];          
          if (v1.getQuickGeometryObject() != v2.getQuickGeometryObject()) {
            _targetWidgetPanel.setSelectedObject(v1);
            _referenceWidgetPanel.setSelectedObject(v2);
            _tool.setSelectedTargetVisObject(v1);
            _tool.setSelectedReferenceVisObject(v2);
            // makePanel had added the reference's geometry object to the targets; it is removed
            // here and unflagged, so it stays fixed while the target moves.
            _selectedTargetObjects.remove(v2.getQuickGeometryObject());
            _objectsField.setSelected(_selectedTargetObjects);
            v2.getQuickGeometryObject().setIsBeingPositioned(false);
          }
          _presetSelectedObjects = false;
        }
      }
      // Runs even without a scene, so the buttons reflect the stored picks.
      setButtonStatus();
    }

    /**
     * Closes reference and target WidgetPanels and resets state
     */
    public void onClose(){
      // Closes the widget panels, which deactivateScene leaves open, and removes every glyph.
      if (_referenceWidgetPanel != null) {
        _referenceWidgetPanel.closePanel();
      }
      if (_targetWidgetPanel != null){
        _targetWidgetPanel.closePanel();
      }
      if (_referenceAxisWidgetPanel != null){
        _referenceAxisWidgetPanel.closePanel();
      }
      if (_referenceNormalArrow != null) {
        getDrawableHandler().removeGlyph(_referenceNormalArrow);
        _referenceNormalArrow = null;
      }
      if (_targetNormalArrow != null) {
        getDrawableHandler().removeGlyph(_targetNormalArrow);
        _targetNormalArrow = null;
      }
      if (_alignTriad != null) {
        getDrawableHandler().removeGlyph(_alignTriad);
        _alignTriad = null;
      }
    }

    /**
     * Applies the angle, distance or reference axis alignment
     */
    public void onApply() {
      // In the face, edge, vertex form the angle field chooses the operation: an angle near 0 or
      // near π applies the distance, and any other angle rotates the targets.
      if (_referenceComboBox.getSelectedItem() == FACE_EDGE_VERTEX) {
        double eps = 1e-7;
        QuickVisObject targetVisObj = _tool.getSelectedTargetVisObject();
        QuickVisObject refVisObj = _tool.getSelectedReferenceVisObject();
        if (targetVisObj != null && refVisObj != null) {
          // With eps = 1e-7, an angle of 0.5 rad applies setAngleFrom(0.5), while an angle of
          // 3.1415926 is within eps of π, so the distance field is applied instead.
          if (Math.abs(_angleField.getSIValue()) < 0.0 + eps || Math.abs(_angleField.getSIValue()) > Math.PI - eps) {
            targetVisObj.setDistanceFrom(refVisObj, _selectedTargetObjects, _distanceField.getSIValue());
          } else {
            targetVisObj.setAngleFrom(refVisObj, _selectedTargetObjects, _angleField.getSIValue());
          }
          _targetWidgetPanel.clearSelection();
          _referenceWidgetPanel.clearSelection();
          _tool.setSelectedTargetVisObject(null);
          _tool.setSelectedReferenceVisObject(null);
          updateFields(null, null);
        }
      } else {
        // Axis form: applies only when exactly one planar face is picked.
        Collection<QuickVisObject> refAxisObjects = _referenceAxisWidgetPanel.getSelectedObjects();
        if (refAxisObjects.size() == 1) {
          QuickVisObject refAxisVisObject = (QuickVisObject) (refAxisObjects.toArray()[0]);
          if (refAxisVisObject instanceof QuickGeometryObjectCadFace) {
            QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) refAxisVisObject;
            if (cf.isPlanar()) {
              CoordinateSystem csys = (CoordinateSystem) _coordSysComboBox.getSelectedItem();
              // The combo holds FACE_EDGE_VERTEX, X, Y, Z in that order, so subtracting 1 maps X
              // to 0, Y to 1 and Z to 2.
              cf.alignWithAxis(_selectedTargetObjects, csys, _referenceComboBox.getSelectedIndex() -1);
              _referenceAxisWidgetPanel.clearSelection();
            }
          }
        }
      }
    }

    /**
     * Updates target and reference WidgetPanel objects
     * 
     * @param panel Quick Selection Widget Panel to update
     */
    protected void updateFromSelectionWidgetPanel(QuickSelectionWidgetPanel panel) {
      // The panel argument is ignored; both pickers are read on every update.
      if (_referenceComboBox.getSelectedItem() == FACE_EDGE_VERTEX) {
        Collection<QuickVisObject> refObjects = _referenceWidgetPanel.getSelectedObjects();
        Collection<QuickVisObject> targetObjects = _targetWidgetPanel.getSelectedObjects();
        QuickVisObject refVisObject = null;
        QuickVisObject targetVisObject = null;
        if (refObjects.size() == 1) {
          refVisObject = (QuickVisObject) refObjects.toArray()[0];
        }
        if (targetObjects.size() == 1) {
          targetVisObject = (QuickVisObject) targetObjects.toArray()[0];
        }
        // Circular edges and non-planar faces are rejected and their picker is cleared, because
        // none of these tools applies to them.
        if (refVisObject instanceof QuickGeometryObjectCadEdge) {
          QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) refVisObject;
          if (ce.isCircularCurve()) {
            refVisObject = null;
            _referenceWidgetPanel.clearSelection();
          }
        }
        if (refVisObject instanceof QuickGeometryObjectCadFace) {
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) refVisObject;
          if (!cf.isPlanar()) {
            refVisObject = null;
            _referenceWidgetPanel.clearSelection();
          }
        }
        if (targetVisObject instanceof QuickGeometryObjectCadEdge) {
          QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) targetVisObject;
          if (ce.isCircularCurve()) {
            targetVisObject = null;
            _targetWidgetPanel.clearSelection();
          }
        }
        if (targetVisObject instanceof QuickGeometryObjectCadFace) {
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) targetVisObject;
          if (!cf.isPlanar()) {
            targetVisObject = null;
            _targetWidgetPanel.clearSelection();
          }
        }
        // The tool is updated even when a pick is null, so a rejected pick also clears the stored
        // one.
        _tool.setSelectedTargetVisObject(targetVisObject);
        _tool.setSelectedReferenceVisObject(refVisObject);
        

        // updateFields also ends in setButtonStatus, so both branches refresh the buttons.
        if (targetVisObject != null && refVisObject != null) {
          updateFields(refVisObject, targetVisObject);
        }
        else {
          setButtonStatus();
        }
      } else {
        setButtonStatus();
      }
    }
  }

  /**
   * Rotate Panel. 
   * This panel is used to set the vectors that are needed to rotate
   * the target objects.
   */
  private class RotatePanel extends QuickPositioningToolSubPanel {

    /**
     * Created disabled; any change enables apply.
     */
    private final CoordinateSystemComboBox _coordSysComboBox;
    
    // Rotate Direction Vector Panel
    private final CoordinateEditorPanel _rotatePositionEditorPanel;
    /**
     * Direction and position of the rotation axis, in lab coordinates; the triad and apply read
     * them.
     */
    private final CoordinateEditorPanel _rotateDirectionEditorPanel;
    private final DoubleWithUnitsField _angleField;

    /**
     * Pickers for the axis direction (orange), axis position (cyan), and the from (blue) and to
     * (green) objects that set the angle.
     */
    private final QuickSelectionWidgetPanel _rotateDirectionWidgetPanel;
    private final QuickSelectionWidgetPanel _rotatePositionWidgetPanel;
    private final QuickSelectionWidgetPanel _angleFromWidgetPanel;
    private final QuickSelectionWidgetPanel _angleToWidgetPanel;
    /**
     * Made lazily and shared by both axis editors, so one instance moves the triad.
     */
    private UpdateRotateTriadObserver _updateRotateTriadObserver = null;
    /**
     * Exists only while rotate is the active mode: created in activateScene and removed in
     * deactivateScene or onClose.
     */
    private QuickGlyphTriad _rotateTriad = null;
    /**
     * Its index selects the angle method used below: 0 edge vectors, 1 face normals, 2 face
     * centers, 3 two vertices.
     */
    private NeoComboBox _angleCalculationTypeComboBox = null;
    private QuickGlyphArrow _fromArrow = null;
    private QuickGlyphArrow _toArrow = null;

    /**
     * Rotate Panel Constructor
     */
    public RotatePanel() {
      super();

      NeoGui.createHorizontalPanel();

      // Rotate direction
      QuickGeometryObject firstTargetObject = _selectedTargetObjects.firstElement();
      PlacementFeatureBase pf = firstTargetObject.getPlacementFeature();
      double[] position = new double[]{0.0, 0.0, 0.0};
      if(pf != null){
        position = pf.getPosition().getValue().toDoubleArray();
      }
      // The axis direction can come from an edge direction or a planar face normal.
      Vector<Class<? extends QuickVisObject>> dirClasses = new Vector<Class<? extends QuickVisObject>>();
      dirClasses.addElement(QuickGeometryObjectCadEdge.class);
      dirClasses.addElement(QuickGeometryObjectCadFace.class);
      _rotateDirectionWidgetPanel = new QuickSelectionWidgetPanel(dirClasses, QuickGeometryObjectPositioningToolPanel.this, Color.ORANGE);
      _rotateDirectionWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(ROTATE_DIRECTION_VECTOR), _rotateDirectionWidgetPanel}));

      
      // The axis direction defaults to (0, 0, 1) in the lab coordinate system.
      _rotateDirectionEditorPanel = new CoordinateEditorPanel("", new double[] { 0, 0, 1 }, _sim, _sim.getCoordinateSystemManager().getLabCoordinateSystem(), true, false);
      // The editor rows are disabled, so the axis changes only through scene picks or
      // setRotationAxis.
      for (List<? extends Component> row : _rotateDirectionEditorPanel.getComponentList()) {
        for (Component c : row) {
          c.setEnabled(false);
        }
        _subPanelComponents.add(row);
        
      }

      _subPanelComponents.add(Arrays.asList(new Component[] { NeoGui.unrelatedVerticalStrut() }));

      // Transform Position Editor Panel

      Vector<Class<? extends QuickVisObject>> posClasses = new Vector<Class<? extends QuickVisObject>>();
      posClasses.addElement(QuickGeometryObjectCadEdge.class);
      posClasses.addElement(QuickGeometryObjectCadFace.class);
      posClasses.addElement(QuickGeometryObjectCadVertex.class);
      posClasses.addElement(QuickGeometryObjectReferencePoint.class);
      // The axis position can come from a face center, an edge center, a vertex or a reference
      // point.
      _rotatePositionWidgetPanel = new QuickSelectionWidgetPanel(posClasses, QuickGeometryObjectPositioningToolPanel.this, Color.CYAN);
      _rotatePositionWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);

      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(ROTATE_POSITION_LOCATION), _rotatePositionWidgetPanel}));

      _rotatePositionEditorPanel = new CoordinateEditorPanel("", position, _sim, _sim.getCoordinateSystemManager().getLabCoordinateSystem(), true, false);
      for (List<? extends Component> row : _rotatePositionEditorPanel.getComponentList()) {
        for (Component c : row) {
          c.setEnabled(false);
        }
        _subPanelComponents.add(row);
      }

      _subPanelComponents.add(Arrays.asList(new Component[]{NeoGui.unrelatedVerticalStrut()}));
      // Each edit of either editor both enables apply and moves the triad.
      _rotatePositionEditorPanel.getEditedObservable().addObserver(_changedObserver);
      _rotatePositionEditorPanel.getEditedObservable().addObserver(getUpdateRotateTriadObserver());

      _rotateDirectionEditorPanel.getEditedObservable().addObserver(_changedObserver);
      _rotateDirectionEditorPanel.getEditedObservable().addObserver(getUpdateRotateTriadObserver());

      _angleCalculationTypeComboBox = new NeoComboBox();
      _angleCalculationTypeComboBox.addItem(EDGE_VECTORS);
      _angleCalculationTypeComboBox.addItem(FACE_NORMALS);
      _angleCalculationTypeComboBox.addItem(FACE_CENTERS);
      _angleCalculationTypeComboBox.addItem(TWO_VERTICES);

      // Angle calculation type
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(CALCULATE_ANGLE_USING), _angleCalculationTypeComboBox}));

      // Changing the method clears both angle picks and arrows, then restricts both pickers to the
      // classes the method needs.
      _angleCalculationTypeComboBox.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          Vector<Class<? extends QuickVisObject>> classes = new Vector<Class<? extends QuickVisObject>>();
          _angleFromWidgetPanel.clearSelection();
          _angleToWidgetPanel.clearSelection();
          if (_fromArrow != null) {
            getDrawableHandler().removeGlyph(_fromArrow);
            _fromArrow = null;
          }
          if (_toArrow != null) {
            getDrawableHandler().removeGlyph(_toArrow);
            _toArrow = null;
          }
          // Indices 1 and 2 (face normals, face centers) take faces, 0 takes edges, and 3 takes
          // vertices and reference points.
          if (_angleCalculationTypeComboBox.getSelectedIndex() == 1 || _angleCalculationTypeComboBox.getSelectedIndex() == 2) {
            classes.addElement(QuickGeometryObjectCadFace.class);
          } else if (_angleCalculationTypeComboBox.getSelectedIndex() == 0){
            classes.addElement(QuickGeometryObjectCadEdge.class);
          } else if (_angleCalculationTypeComboBox.getSelectedIndex() == 3) {
            classes.addElement(QuickGeometryObjectCadVertex.class);
            classes.addElement(QuickGeometryObjectReferencePoint.class);
          }
          _angleFromWidgetPanel.setClasses(classes);
          _angleToWidgetPanel.setClasses(classes);
        }
      });

      // The starting class list matches index 0, edge vectors, which the combo shows first.
      Vector<Class<? extends QuickVisObject>> angleClasses = new Vector<Class<? extends QuickVisObject>>();
      angleClasses.add(QuickGeometryObjectCadEdge.class);
      _angleFromWidgetPanel = new QuickSelectionWidgetPanel(angleClasses, QuickGeometryObjectPositioningToolPanel.this, Color.BLUE);
      _angleFromWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(ANGLE_FROM), _angleFromWidgetPanel}));

      _angleToWidgetPanel = new QuickSelectionWidgetPanel(angleClasses, QuickGeometryObjectPositioningToolPanel.this, Color.GREEN);
      _angleToWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(ANGLE_TO), _angleToWidgetPanel}));

      Dimensions angleDims = new Dimensions();
      angleDims.setAngle(1);
      Units angleUnits = _sim.getUnitsManager().getPreferredUnits(angleDims.getDimensions());
      // Uses the preferred angle units, and unlike the align panel's angle field it sets no range.
      _angleField = new DoubleWithUnitsField(0.0, angleUnits);
      _angleField.getEditedObservable().addObserver(_changedObserver);
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(ANGLE_LABEL), _angleField}));

      _subPanelComponents.add(Arrays.asList(new Component[]{NeoGui.unrelatedVerticalStrut()}));


      // Coordinate System Panel

      _coordSysComboBox = new CoordinateSystemComboBox(_sim);
      _coordSysComboBox.setEnabled(false);
      _coordSysComboBox.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          enableApplyButtonState(true);
        }});
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(COORD_SYSTEM), _coordSysComboBox}));

    }

    private class UpdateRotateTriadObserver implements Observer {

      /**
       * Updates the location and direction of the rotate glyph triad.
       */
      public void update(Observable observable, Object arg) {
        // Does nothing while the triad is absent, so edits made while rotate is inactive move
        // nothing.
        if (_rotateTriad != null) {
          _rotateTriad.updateLocation(_rotateDirectionEditorPanel.getVector(),
                                     _rotateDirectionEditorPanel.getUnitsVector(),
                                     _rotatePositionEditorPanel.getVector(),
                                     _rotatePositionEditorPanel.getUnitsVector());
        }
      }
    }

    /**
     * Creates the observer once, so both editors share one instance.
     */
    private UpdateRotateTriadObserver getUpdateRotateTriadObserver() {
      if (_updateRotateTriadObserver == null) {
        _updateRotateTriadObserver = new UpdateRotateTriadObserver();
      }
      return _updateRotateTriadObserver;
    }

    /**
     * Closes the widget panels and removes the triad and arrow glyphs.
     */
    public void onClose() {
      // Closes all four pickers and removes the triad and the angle arrows.
      _rotateDirectionWidgetPanel.closePanel();
      _rotatePositionWidgetPanel.closePanel();
      _angleFromWidgetPanel.closePanel();
      _angleToWidgetPanel.closePanel();
      if (_rotateTriad != null) {
        getDrawableHandler().removeGlyph(_rotateTriad);
        _rotateTriad = null;
      }
      if (_fromArrow != null) {
        getDrawableHandler().removeGlyph(_fromArrow);
      }
      if (_toArrow != null) {
        getDrawableHandler().removeGlyph(_toArrow);
      }
    }

    /**
     * Perform apply rotation operation
     */
    public void onApply() {
      // The direction and position vectors go to QuickManager along with the direction's units,
      // the angle and its units, and the direction editor's coordinate system.
      Vector rotateDirection = _rotateDirectionEditorPanel.getVector();
      Vector rotatePosition = _rotatePositionEditorPanel.getVector();
      Vector units = _rotateDirectionEditorPanel.getUnitsVector();
      CoordinateSystem csys = _rotateDirectionEditorPanel.getCoordinateSystem();
      QuickManager quickManager = QuickManager.getManager(_sim);
      quickManager.rotateQuickObjects(_selectedTargetObjects,
                                      rotateDirection, units,
                                      _angleField.getDoubleValue(), _angleField.getUnits(),
                                      rotatePosition, csys);

      // Picks are cleared after the move because they referred to positions from before the
      // rotation.
      _rotateDirectionWidgetPanel.clearSelection();
      _rotatePositionWidgetPanel.clearSelection();
      _angleFromWidgetPanel.clearSelection();
      _angleToWidgetPanel.clearSelection();
    }

    /**
     * The tool panel is being shown. Sets up the widget panels and the rotate triad.
     */
    public void activateScene() {
      // Binds each picker to the scene, focuses the direction picker, clears old picks and removes
      // leftover arrows.
      if (_rotateDirectionWidgetPanel != null) {
        _rotateDirectionWidgetPanel.setScene(getScene());
        _rotateDirectionWidgetPanel.setFocus();
        _rotateDirectionWidgetPanel.clearSelection();
      }
      if(_rotatePositionWidgetPanel != null){
        _rotatePositionWidgetPanel.setScene(getScene());
        _rotatePositionWidgetPanel.clearSelection();
      }
      if (_angleFromWidgetPanel != null) {
        _angleFromWidgetPanel.setScene(getScene());
        _angleFromWidgetPanel.clearSelection();
      }
      if (_angleToWidgetPanel != null) {
        _angleToWidgetPanel.setScene(getScene());
        _angleToWidgetPanel.clearSelection();
      }
      if (_fromArrow != null) {
        getDrawableHandler().removeGlyph(_fromArrow);
        _fromArrow = null;
      }
      if (_toArrow != null) {
        getDrawableHandler().removeGlyph(_toArrow);
        _toArrow = null;
      }
      // The triad is created once per activation and placed from the current axis editors.
      if (_rotateTriad == null) {
        _rotateTriad = (QuickGlyphTriad) getDrawableHandler().createGlyph(QuickGlyph.QUICK_GLYPH_TRIAD);
      }
      // Checked only when assertions are enabled.
      assert _rotateTriad != null;
      _rotateTriad.updateLocation(_rotateDirectionEditorPanel.getVector(), _rotateDirectionEditorPanel.getUnitsVector(),_rotatePositionEditorPanel.getVector(), _rotatePositionEditorPanel.getUnitsVector());
      // Only the z axis is labeled and colored blue, marking the rotation axis; the other two are
      // unlabeled and red.
      _rotateTriad.updateAxisLabels("", "", ROTATE_Z);
      _rotateTriad.updateAxisColors(RGBColors.red, RGBColors.red, RGBColors.blue);
      // Targets are unflagged while rotating; deactivateScene sets the flag back on.
      for (QuickGeometryObject qgo : _selectedTargetObjects) {
        qgo.setIsBeingPositioned(false);
      }
    }

    /**
     * The tool panel is not being shown. Clears the selections and removes the triad and arrow glyphs.
     */
    public void deactivateScene() {
      // Clears the picks, removes the triad and arrows, and flags the targets as being positioned
      // again.
      if (_rotateDirectionWidgetPanel != null) {
        _rotateDirectionWidgetPanel.clearSelection();
      }
      if(_rotatePositionWidgetPanel != null){
        _rotatePositionWidgetPanel.clearSelection();
      }
      if (_angleFromWidgetPanel != null) {
        _angleFromWidgetPanel.clearSelection();
      }
      if (_angleFromWidgetPanel != null) {
        _angleToWidgetPanel.clearSelection();
      }
      if (_rotateTriad != null) {
        getDrawableHandler().removeGlyph(_rotateTriad);
        _rotateTriad = null;
      }
      if (_fromArrow != null) {
        getDrawableHandler().removeGlyph(_fromArrow);
        _fromArrow = null;
      }
      if (_toArrow != null) {
        getDrawableHandler().removeGlyph(_toArrow);
        _toArrow = null;
      }
      for (QuickGeometryObject qgo : _selectedTargetObjects) {
        qgo.setIsBeingPositioned(true);
      }
    }

    /**
     * Sets Rotation Axis using the given Vector3.
     * @param normal Rotation Axis
     */
    public void setRotationAxis(Vector3 normal) {
      // Notifying observers moves the triad and enables apply, just as a manual edit would.
      _rotateDirectionEditorPanel.setSIValue(normal);
      _rotateDirectionEditorPanel.getEditedObservable().notifyObservers();
    }

    /**
     * Updates target and reference WidgetPanel objects
     * 
     * @param panel QuickSelectionWidgetPanel to update
     */
    protected void updateFromSelectionWidgetPanel(QuickSelectionWidgetPanel panel) {      
      // update the rotate Direction vector widget when item is selected.

      if (panel == _rotateDirectionWidgetPanel) {
        // A direction pick fills the direction editor from a planar face's normal or a straight
        // edge's direction; non-planar faces and circular edges are rejected and the picker is
        // cleared.
        Collection<QuickVisObject> dirObjects = panel.getSelectedObjects();
        if (dirObjects.size() == 1) {
          QuickVisObject dirObject = (QuickVisObject)dirObjects.toArray()[0];
          if (dirObject instanceof QuickGeometryObjectCadFace) {
            QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace)dirObject;
            if (cf.isPlanar()) {
              _rotateDirectionEditorPanel.setSIValue(cf.getFaceNormal());
              _rotateDirectionEditorPanel.getEditedObservable().notifyObservers();
            } else {
              panel.clearSelection();
            }
          } else if (dirObject instanceof QuickGeometryObjectCadEdge) {
            QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge)dirObject;
            if (!ce.isCircularCurve()) {
              _rotateDirectionEditorPanel.setSIValue(ce.getEdgeDirection());
              _rotateDirectionEditorPanel.getEditedObservable().notifyObservers();
            } else {
              panel.clearSelection();
            }
          }
        }
      } else if (panel == _rotatePositionWidgetPanel) {
        // A position pick fills the position editor from a face center, an edge center, a vertex
        // position or a reference point position.
        Collection<QuickVisObject> posObjects = panel.getSelectedObjects();
        if (posObjects.size() == 1) {
          QuickVisObject posObject = (QuickVisObject)posObjects.toArray()[0];
          if (posObject != null) {
            if (posObject instanceof QuickGeometryObjectCadFace) {
              QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace)posObject;
              if (cf.isPlanar()) {
                _rotatePositionEditorPanel.setSIValue(cf.getFaceCenter());
                _rotatePositionEditorPanel.getEditedObservable().notifyObservers();
              } else {
                panel.clearSelection();
              }
            } else if (posObject instanceof QuickGeometryObjectCadEdge) {
              QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge)posObject;
              if (!ce.isCircularCurve()) {
                _rotatePositionEditorPanel.setSIValue(ce.getEdgeCenter());
                _rotatePositionEditorPanel.getEditedObservable().notifyObservers();
              } else {
                panel.clearSelection();
              }
            } else if (posObject instanceof QuickGeometryObjectCadVertex) {
              QuickGeometryObjectCadVertex cv = (QuickGeometryObjectCadVertex)posObject;
              _rotatePositionEditorPanel.setSIValue(cv.getPosition());
              _rotatePositionEditorPanel.getEditedObservable().notifyObservers();
            } else if (posObject instanceof QuickGeometryObjectReferencePoint) {
              QuickGeometryObjectReferencePoint rp = (QuickGeometryObjectReferencePoint)posObject;
              _rotatePositionEditorPanel.setSIValue(rp.getPosition());
              _rotatePositionEditorPanel.getEditedObservable().notifyObservers();
            }
          }
        }
      }

      // This angle step runs after any picker update in rotate mode, so changing the axis also
      // recomputes the angle when both angle picks exist.
      Collection<QuickVisObject> fromObjects = _angleFromWidgetPanel.getSelectedObjects();
      Collection<QuickVisObject> toObjects = _angleToWidgetPanel.getSelectedObjects();
      // The angle is computed only with both picks, and after rejecting circular edges and
      // non-planar faces.
      if (fromObjects.size() == 1 && toObjects.size() == 1) {
        QuickVisObject fromObj = (QuickVisObject) (fromObjects.toArray()[0]);
        QuickVisObject toObj = (QuickVisObject) (toObjects.toArray()[0]);
        if (fromObj instanceof QuickGeometryObjectCadEdge) {
          QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) fromObj;
          if (ce.isCircularCurve()) {
            fromObj = null;
            _angleFromWidgetPanel.clearSelection();
          }
        }
        if (fromObj instanceof QuickGeometryObjectCadFace) {
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) fromObj;
          if (!cf.isPlanar()) {
            fromObj = null;
            _angleFromWidgetPanel.clearSelection();
          }
        }
        if (toObj instanceof QuickGeometryObjectCadEdge) {
          QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) toObj;
          if (ce.isCircularCurve()) {
            toObj = null;
            _angleToWidgetPanel.clearSelection();
          }
        }
        if (toObj instanceof QuickGeometryObjectCadFace) {
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) toObj;
          if (!cf.isPlanar()) {
            toObj = null;
            _angleToWidgetPanel.clearSelection();
          }
        }
        if (fromObj != null && toObj != null) {
          double angle = 0;
          // Edge vectors and face normals (0, 1) use the direct angle between the two picks, while
          // face centers and vertices (2, 3) measure the angle about the current rotation axis and
          // position.
          if (_angleCalculationTypeComboBox.getSelectedIndex() != 2 && _angleCalculationTypeComboBox.getSelectedIndex() != 3) {
            angle = toObj.getAngleFrom(fromObj);
          } else {
            Vector rotateDirection = _rotateDirectionEditorPanel.getVector();
            Vector rotatePosition = _rotatePositionEditorPanel.getVector();
            Vector positionUnits = _rotatePositionEditorPanel.getUnitsVector();
            angle = toObj.getAngleBetween(fromObj, rotateDirection, rotatePosition, positionUnits);
          }
          // The new angle enables apply without moving anything.
          _angleField.setSIValue(angle);
          enableApplyButtonState(true);
        }
      }
      // The arrows need only one pick; they are drawn for the face centers and two vertices
      // methods, running from the axis position to the picked point.
      if (fromObjects.size() == 1 || toObjects.size() == 1) {
        QuickVisObject fromObj = null;
        if (!fromObjects.isEmpty()) {
          fromObj = (QuickVisObject) (fromObjects.toArray()[0]);
        }
        QuickVisObject toObj = null;
        if (!toObjects.isEmpty()) {
          toObj = (QuickVisObject) (toObjects.toArray()[0]);
        }
        if (fromObj != null) {
          boolean drawArrow = false;
          Vector3 arrowEndPoint = null;
          // With face normals or edge vectors, drawArrow stays false and no arrow is drawn.
          if (_angleCalculationTypeComboBox.getSelectedIndex() == 2 && fromObj instanceof QuickGeometryObjectCadFace) {
            drawArrow = true;
            QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) fromObj;
            arrowEndPoint = cf.getFaceCenter();
          } else if (_angleCalculationTypeComboBox.getSelectedIndex() == 3) {
            drawArrow = true;
            if (fromObj instanceof QuickGeometryObjectCadVertex) {
              QuickGeometryObjectCadVertex cv = (QuickGeometryObjectCadVertex) fromObj;
              arrowEndPoint = cv.getPosition();
            } else if (fromObj instanceof QuickGeometryObjectReferencePoint) {
              QuickGeometryObjectReferencePoint rp = (QuickGeometryObjectReferencePoint) fromObj;
              arrowEndPoint = rp.getPosition();
            }
          }
          if (drawArrow && arrowEndPoint != null) {
            if (_fromArrow == null) {
              _fromArrow = (QuickGlyphArrow)getDrawableHandler().createGlyph(QuickGlyph.QUICK_GLYPH_ARROW);
              _fromArrow.updateColor(RGBColors.blue);
              _fromArrow.updateEndText(ANGLE_FROM);
            }
            // Each of the three position components is passed through its unit's convertOutput to
            // form the arrow start.
            DoubleVector rotatePosition = new DoubleVector();
            for (int i = 0; i < 3; ++i) {
              double v = (Double) (_rotatePositionEditorPanel.getVector().get(i));
              Units u = (Units) (_rotatePositionEditorPanel.getUnitsVector().get(i));
              rotatePosition.add(u.convertOutput(v));
            }
            _fromArrow.updateDirection(rotatePosition, new DoubleVector(arrowEndPoint.toArray()));

          }
        }
        if (toObj != null) {
          boolean drawArrow = false;
          Vector3 arrowEndPoint = null;
          if (_angleCalculationTypeComboBox.getSelectedIndex() == 2 && toObj instanceof QuickGeometryObjectCadFace) {
            drawArrow = true;
            QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) toObj;
            arrowEndPoint = cf.getFaceCenter();
          } else if (_angleCalculationTypeComboBox.getSelectedIndex() == 3) {
            drawArrow = true;
            if (toObj instanceof QuickGeometryObjectCadVertex) {
              QuickGeometryObjectCadVertex cv = (QuickGeometryObjectCadVertex) toObj;
              arrowEndPoint = cv.getPosition();
            } else if (toObj instanceof QuickGeometryObjectReferencePoint) {
              QuickGeometryObjectReferencePoint rp = (QuickGeometryObjectReferencePoint)toObj;
              arrowEndPoint = rp.getPosition();
            }
          }
          if (drawArrow && arrowEndPoint != null) {
            if (_toArrow == null) {
              _toArrow = (QuickGlyphArrow)getDrawableHandler().createGlyph(QuickGlyph.QUICK_GLYPH_ARROW);
              _toArrow.updateColor(RGBColors.green);
              _toArrow.updateEndText(ANGLE_TO);
            }
            DoubleVector rotatePosition = new DoubleVector();
            for (int i = 0; i < 3; ++i) {
              double v = (Double) (_rotatePositionEditorPanel.getVector().get(i));
              Units u = (Units) (_rotatePositionEditorPanel.getUnitsVector().get(i));
              rotatePosition.add(u.convertOutput(v));
            }
            _toArrow.updateDirection(rotatePosition, new DoubleVector(arrowEndPoint.toArray()));
          }
        }
      }
    }
  }

  /**
   * Translate Panel. 
   * 
   * This panel is used to set the translation vector values.
   */
  private class TranslatePanel extends QuickPositioningToolSubPanel {

    /**
     * Created disabled; it lists the lab system and its local coordinate systems, and any change
     * enables apply.
     */
    private final CoordinateSystemComboBox _coordSysComboBox;

    // Translation Vector Panel
    private final CoordinateEditorPanel _translateVectorPanel;
    /**
     * From (blue) and to (green) pickers, whose difference fills the translation vector.
     */
    private QuickSelectionWidgetPanel _translateFromWidgetPanel = null;
    private QuickSelectionWidgetPanel _translateToWidgetPanel = null;

    /**
     * Translation panel constructor.
     */
    public TranslatePanel() {
      super();


    // translate from and to, with widget panels

    Vector<Class<? extends QuickVisObject>> classes = new Vector<Class<? extends QuickVisObject>>();
      classes.addElement(QuickGeometryObjectCadEdge.class);
      classes.addElement(QuickGeometryObjectCadFace.class);
      classes.addElement(QuickGeometryObjectCadVertex.class);
      classes.addElement(QuickGeometryObjectReferencePoint.class);
      _translateFromWidgetPanel = new QuickSelectionWidgetPanel(classes, QuickGeometryObjectPositioningToolPanel.this, Color.BLUE);
      _translateFromWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);

      _translateToWidgetPanel = new QuickSelectionWidgetPanel(classes, QuickGeometryObjectPositioningToolPanel.this, Color.GREEN);
      _translateToWidgetPanel.getOptions().setSelectionMode(WidgetPanelSelectionMode.SINGLE);

      // A heading row with an empty second cell.
      _subPanelComponents.add(Arrays.asList(new JLabel[]{new JLabel(TRANSLATION_VECTOR), new JLabel("")}));
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(TRANSLATE_FROM), _translateFromWidgetPanel}));
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(TRANSLATE_TO), _translateToWidgetPanel}));

      // Starts at zero in lab coordinates and, unlike the rotate editors, stays editable by hand.
      _translateVectorPanel = new CoordinateEditorPanel("", new double[]{0.0, 0.0, 0.0}, _sim, _sim.getCoordinateSystemManager().getLabCoordinateSystem(), true, false);
      for (List<? extends Component> row : _translateVectorPanel.getComponentList()) {
        _subPanelComponents.add(row);
      }
      _subPanelComponents.add(Arrays.asList(new Component[]{NeoGui.unrelatedVerticalStrut()}));
      // A manual edit of the vector enables apply.
      _translateVectorPanel.getEditedObservable().addObserver(_changedObserver);

      _coordSysComboBox = new CoordinateSystemComboBox(_sim);
      Vector<CoordinateSystem> allCoordSys = new Vector<CoordinateSystem>();
      allCoordSys.addAll(_sim.getCoordinateSystemManager().getLabCoordinateSystem().getLocalCoordinateSystemManager().getObjectsTree());
      _coordSysComboBox.setCoordinateSystems(allCoordSys);
      _coordSysComboBox.setEnabled(false);

      _coordSysComboBox.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          enableApplyButtonState(true);
        }
      });
      _subPanelComponents.add(Arrays.asList(new JComponent[]{new JLabel(COORD_SYSTEM), _coordSysComboBox}));
    }

    /**
     * Updates from selection on widget panel
     * 
     * @param panel Quick Selection Widget Panel in which the selection was made
     */
    protected void updateFromSelectionWidgetPanel(QuickSelectionWidgetPanel panel) {
      // The panel argument is ignored; a translation is computed only when both pickers hold one
      // valid pick.
      Collection<QuickVisObject> fromObjects = _translateFromWidgetPanel.getSelectedObjects();
      Collection<QuickVisObject> toObjects = _translateToWidgetPanel.getSelectedObjects();
      if (fromObjects.size() == 1 && toObjects.size() == 1) {
        QuickVisObject vFrom = (QuickVisObject) (fromObjects.toArray()[0]);
        QuickVisObject vTo = (QuickVisObject) (toObjects.toArray()[0]);
        // Circular edges and non-planar faces are rejected and their picker cleared, as in the
        // other modes.
        if (vFrom instanceof QuickGeometryObjectCadEdge) {
          QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) vFrom;
          if (ce.isCircularCurve()) {
            vFrom = null;
            _translateFromWidgetPanel.clearSelection();
          }
        }
        if (vFrom instanceof QuickGeometryObjectCadFace) {
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) vFrom;
          if (!cf.isPlanar()) {
            vFrom = null;
            _translateFromWidgetPanel.clearSelection();
          }
        }
        if (vTo instanceof QuickGeometryObjectCadEdge) {
          QuickGeometryObjectCadEdge ce = (QuickGeometryObjectCadEdge) vTo;
          if (ce.isCircularCurve()) {
            vTo = null;
            _translateToWidgetPanel.clearSelection();
          }
        }
        if (vTo instanceof QuickGeometryObjectCadFace) {
          QuickGeometryObjectCadFace cf = (QuickGeometryObjectCadFace) vTo;
          if (!cf.isPlanar()) {
            vTo = null;
            _translateToWidgetPanel.clearSelection();
          }
        }
        if (vFrom != null && vTo != null) {
          // Each valid pair starts a new background task; the vector field updates when that task
          // finishes.
          new CalculateTranslationTask(vFrom, vTo).execute();
        }
      }
    }

    /**
     * Computes the translation off the event thread, then fills the vector field on it.
     */
    private class CalculateTranslationTask extends SwingWorker<Void, Void> {

      private QuickVisObject _vFrom;
      private QuickVisObject _vTo;
      private Vector3 _translation;

      /**
       * Background task computing the translation between two vis objects
       * 
       * @param vFrom Object to translate from
       * @param vTo Object to translate to
       */
      public CalculateTranslationTask(QuickVisObject vFrom, QuickVisObject vTo) {
        _vFrom = vFrom;
        _vTo = vTo;
      }

      @Override
      public Void doInBackground() {
        // Runs on a SwingWorker background thread, so no Swing component is touched here.
        _translation = _vFrom.getTranslationFrom(_vTo);
        return null;
      }

      @Override
      public void done() {
        // done runs on the event dispatch thread, where the editor and apply button may be
        // updated.
        _translateVectorPanel.setSIValue(_translation);
        enableApplyButtonState(true);
      }
    }

    /**
     * The tool panel is not being shown.
     */
    public void deactivateScene() {
      // Clears the picks but leaves the translation vector as it is.
      _translateFromWidgetPanel.clearSelection();
      _translateToWidgetPanel.clearSelection();
    }

    /**
     * Closes the translate from and to widget panels.
     */
    public void onClose() {
      _translateFromWidgetPanel.closePanel();
      _translateToWidgetPanel.closePanel();
    }

    /**
     * Applys translation
     */
    public void onApply() {
      // The vector, its per-component units and its coordinate system come from the vector editor;
      // the picks are cleared afterward.
      Vector translation = _translateVectorPanel.getVector();
      Vector units = _translateVectorPanel.getUnitsVector();
      CoordinateSystem csys = _translateVectorPanel.getCoordinateSystem();
      QuickManager quickManager = QuickManager.getManager(_sim);

      quickManager.translateQuickObjects(_selectedTargetObjects, translation, units, csys);
      _translateFromWidgetPanel.clearSelection();
      _translateToWidgetPanel.clearSelection();
    }

    /**
     * The tool panel is being shown.
     */
    public void activateScene() {

      // Binds both pickers to the scene and focuses the from picker.
      if (_translateFromWidgetPanel != null) {
        _translateFromWidgetPanel.setScene(getScene());
        _translateFromWidgetPanel.setFocus();
      }
      if (_translateToWidgetPanel != null) {
        _translateToWidgetPanel.setScene(getScene());
      }

    }
  }

  /**
   * Uses the selected radio button to fetch that sub-panel's rows and deactivate the other two
   * before activating it, so glyphs from inactive modes are removed first; it then relays the
   * whole panel.
   */
  private void updatePositioningPanels() {
    List<List<? extends Component>> subPanelComponents = null;
    if (_alignWithReferenceButton.isSelected()) {
      subPanelComponents = _alignWithReferencePanel.getSubPanelComponents();
      _rotatePanel.deactivateScene();
      _translatePanel.deactivateScene();
      _alignWithReferencePanel.activateScene();
    }
    if (_rotateButton.isSelected()) {
      subPanelComponents = _rotatePanel.getSubPanelComponents();
      _alignWithReferencePanel.deactivateScene();
      _translatePanel.deactivateScene();
      _rotatePanel.activateScene();
    }
    if (_translateButton.isSelected()) {
      subPanelComponents = _translatePanel.getSubPanelComponents();
      _alignWithReferencePanel.deactivateScene();
      _rotatePanel.deactivateScene();
      _translatePanel.activateScene();
    }
    // Rebuilds the panel: the objects field rows, the mode buttons and the active sub-panel rows,
    // with spacers between them.
    removeAll();
    add(NeoGui.createGroupLayoutPanel(_objectsFieldComponents, 6));
    add(NeoGui.unrelatedVerticalStrut());
    add(NeoGui.createGroupLayoutPanel(_panelComponents, 6));
    add(NeoGui.unrelatedVerticalStrut());
    add(NeoGui.createGroupLayoutPanel(subPanelComponents, 2));
    revalidate();
  }

  /**
   * Only the align panel has fields that depend on the picks.
   */
  public void updateFields() {
    _alignWithReferencePanel.updateFields();
  }

  /**
   * Activates rotation using the given rotation axis/vector
   * 
   * @param normal Rotation Axis
   */
  public void setRotationAxis(Vector3 normal) {
    // Lets outside code seed the rotation axis direction; the triad follows through the editor's
    // observers.
    _rotatePanel.setRotationAxis(normal);
  }

  @Override
  public void setScene(Scene scene) {
    // A null scene is ignored, and the current scene and layout are kept.
    if (scene != null) {
      super.setScene(scene);
      setAuxPanel(null);

      updatePositioningPanels();
    }
  }

  private QuickDrawableHandler getDrawableHandler() {
    return QuickManager.getManager(_sim).getDrawableHandler();
  }

  /**
   * Rebuilds the shared target list from the field, flags each target, and repaints yellow edge
   * highlights on exactly the current targets.
   */
  private void objectsFieldChanged() {
    _selectedTargetObjects.clear();
    for (QuickGeometryObject qgo : _objectsField.<QuickGeometryObject>getSelectedInstances()) {
      _selectedTargetObjects.add(qgo);
      qgo.setIsBeingPositioned(true);
    }
    QuickDrawableHandler qdh = getDrawableHandler();
    qdh.clearEdgeQuickObjectHighlighting();
    for (QuickGeometryObject geomObj: _selectedTargetObjects) {
      qdh.addEdgeQuickObjectHighlighting(geomObj, RGBColors.yellow);
    }
    if (_alignWithReferencePanel != null) {
      // Refilters the align pickers so that targets and references stay disjoint.
      _alignWithReferencePanel.updateObjects();
    }

    // With no targets left, apply is turned off.
    if (_selectedTargetObjects.isEmpty()) {
      enableApplyButtonState(false);
    }
  }

  /**
   * Accept any changes for the active tool panel
   */
  public void onApply() {
    // Dispatches to the sub-panel of the selected mode, then turns apply off until the next
    // change.
    if (_alignWithReferenceButton.isSelected()) {
      _alignWithReferencePanel.onApply();
    } else if (_rotateButton.isSelected()) {
      _rotatePanel.onApply();
    } else if (_translateButton.isSelected()) {
      _translatePanel.onApply();
    }
    enableApplyButtonState(false);
  }

  /**
   * Return to the original quick object display state when this panel was first pushed.
   */
  private void returnToOriginalState() {
    // Needs a scene, because the interactor is looked up from it.
    QuickManagerInteractor interactor = QuickManagerInteractor.get(getScene());
    interactor.pushState(_originalState);
  }

  /**
   * Close the panel.
   */
  @Override
  public void onClose() {
    // The positioning panel is refreshed first, then each sub-panel closes its pickers and glyphs,
    // the targets are unflagged, and the highlights are cleared before the base class closes.
    if (_positionPanel != null) {
      _positionPanel.refreshPosition();
    }
    _translatePanel.onClose();
    _rotatePanel.onClose();
    _alignWithReferencePanel.onClose();
    for (QuickGeometryObject qgo : _selectedTargetObjects) {
      qgo.setIsBeingPositioned(false);
    }
    QuickDrawableHandler qdh = getDrawableHandler();
    qdh.clearEdgeQuickObjectHighlighting();
    qdh.update();
    super.onClose();
  }

  /**
   * Gets Positioning Tool
   * 
   * @return Quick Positioning Tool object
   */
  public QuickPositioningTool getTool() {
    // Null until makePanel has run.
    return _tool;
  }

  /**
   * Gets Target Vis Object
   * 
   * @return Quick Vis Object
   */
  public QuickVisObject getTargetVisObject() {
    return _tool.getSelectedTargetVisObject();
  }

  /**
   * Gets Reference Vis Object
   * 
   * @return Quick Vis Object
   */
  public QuickVisObject getReferenceVisObject() {
    return _tool.getSelectedReferenceVisObject();
  }

  /**
   * Enable or disable the accept button at the bottom of this tool panel
   * 
   * @param flag true to enable the button, false to disable it
   */
  public void enableApplyButtonState(boolean flag) {
    // Without a scene there is no button to change, so the call does nothing.
    Scene _scene = this.getScene();
    if (_scene != null) {
      _scene.setWidgetPanelAcceptEnabled(flag);
    }
  }

  /**
   * Calls filter selection method based on what mode of tool panel is turned on
   * 
   * @param panel Quick Selection Widget Panel
   * @param inObjects Vector of Quick Vis Objects
   */
  public void filterSelection(QuickSelectionWidgetPanel panel, Vector<QuickVisObject> inObjects) {
    // Routes to the active mode; none of the three sub-panels here override filterSelection, so
    // each call reaches the no-op default.
    if (_alignWithReferenceButton.isSelected()) {
      _alignWithReferencePanel.filterSelection(panel,inObjects);
    } else if (_rotateButton.isSelected()) {
      _rotatePanel.filterSelection(panel,inObjects);
    } else if (_translateButton.isSelected()) {
      _translatePanel.filterSelection(panel,inObjects);
    }
  }

  /**
   * Registers a selection widget panel if it is not registered yet.
   * 
   * @param panel Quick Selection Widget Panel
   */
  public void addSelectionWidgetPanel(QuickSelectionWidgetPanel panel) {
    // indexOf compares with equals, so a panel is registered at most once.
    if (_widgetPanels.indexOf(panel) < 0) {
      _widgetPanels.add(panel);
    }
  }

  /**
   * Gets Widget Observer object.
   * 
   * @return Neo Observer
   */
  public NeoObserver getWidgetObserver() {
    return _widgetObserver;
  }

  /**
   * Gets Neo Subject for Component Observable object.
   * 
   * @return Neo Subject object
   */
  public NeoSubject getComponentObservable() {
    return _componentObservable;
  }

  /**
   * Gets ComponentMouseListener object.
   * 
   * @return ComponentMouseListener object
   */
  public ComponentMouseListener getComponentListener() {
    return _componentListener;
  }

  /*
   * Component Mouse Listener 
   */
  public class ComponentMouseListener extends QuickComponentMouseListener {

    /**
     * Listens for mouse event
     */
    public ComponentMouseListener() {
      // Passes this panel to the base listener as its owner.
      super(QuickGeometryObjectPositioningToolPanel.this);
    }
  }

  /**
   * Selection panel widget observer
   */
  private class SelectionWidgetPanelObserver extends NeoObserver {

    public void update(NeoSubject subject, Object object) {
      NeoProperty prop = (NeoProperty) object;
      // Notifications without a "PanelId" key are ignored.
      if (prop.containsKey("PanelId")) {
        int pId = prop.getInt("PanelId");
        updateFromSelectionWidgetPanel(pId);
      }
    }
  }

  /**
   * Gets Quick Selection Widget Panel based on the panel id number
   * 
   * @param id Panel identification
   * @return Quick Selection Widget Panel object
   */
  public QuickSelectionWidgetPanel getSelectionWidgetPanel(int id) {
    // Linear search that returns the first registered panel with the id, or null if none matches.
    QuickSelectionWidgetPanel wPanel = null;
    for (QuickSelectionWidgetPanel panel : _widgetPanels) {
      if (panel.getId() == id) {
        wPanel = panel;
        break;
      }
    }
    return wPanel;
  }

  public void selectionWidgetPanelActivated(int id) {
    // Activating any picker removes the hover highlight.
    getDrawableHandler().removeMouseMovedHighlighting();
  }

  /**
   * Updates from selection on widget panel
   * 
   * @param panelId Selection Widget Panel
   */
  private void updateFromSelectionWidgetPanel(int panelId) {
    // The panel found by id is passed to the active mode's handler, even when the lookup returns
    // null.
    QuickSelectionWidgetPanel panel = getSelectionWidgetPanel(panelId);
    if (_alignWithReferenceButton.isSelected()) {
      _alignWithReferencePanel.updateFromSelectionWidgetPanel(panel);
    } else if (_rotateButton.isSelected()) {
      _rotatePanel.updateFromSelectionWidgetPanel(panel);
    } else if (_translateButton.isSelected()) {
      _translatePanel.updateFromSelectionWidgetPanel(panel);
    }
    // Every registered picker refreshes its highlights afterward, because one update may clear or
    // change another picker's selection.
    for (QuickSelectionWidgetPanel widgetPanel : _widgetPanels) {
      widgetPanel.updateHighlights();
    }
  }
}
