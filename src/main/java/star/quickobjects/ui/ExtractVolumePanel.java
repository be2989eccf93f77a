/*
 * Builds the Swing editor that creates or rebuilds a quick part holding the fluid volume extracted
 * from geometry. The domain comes either from one construction object, or from selected quick
 * parts or construction geometry plus optional open faces and edges. A geometry sub-panel gathers
 * that input and decides whether Accept is enabled. A physics sub-panel holds the region bucket
 * panels. On update, doExtractVolume starts an extract or update operation only when the input
 * differs from the stored definition. Each operation's finish attaches the resulting part,
 * re-enables the buttons and runs the inherited panel update; if no operation starts, that update
 * runs at once.
 */
package star.quickobjects.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.FilterModel;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.quickobjects.ConstructionObject;
import star.quickobjects.PhysicsBucket;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QPPhysicsInfo;
import star.quickobjects.QuickExtractVolumeDefinition;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.quickobjects.vis.QuickVisObject;
import star.vis.Scene;

/**
 * The panel to create or edit a QuickPartWithDefinition, that extracts the fluid
 * volume enclosed in a given construction object or a group of QuickParts
 */
public class ExtractVolumePanel extends QuickPartEditPanel implements QuickSourceEditorPanel
{
  @StarField(" Extract Volume")
  public static final String EXTRACT_VOLUME_PANEL_LABEL = Localizer.getField("EXTRACT_VOLUME_PANEL_LABEL");

  @StarField("Extract Volume Domain Defined By:")
  public static final String TYPE_OF_EXTRACT_VOLUME_DOMAIN = Localizer.getField("TYPE_OF_EXTRACT_VOLUME_DOMAIN");

  @StarField("Construction Geometry")
  public static final String CONSTRUCTION_OBJECT = Localizer.getField("CONSTRUCTION_OBJECT");

  @StarField("Select a geometry to create a fluid analysis domain")
  public static final String CONST_OBJECTS_SELECT_DESC = Localizer.getField("CONST_OBJECTS_SELECT_DESC");

  @StarField("QuickParts and/or Construction Geometry")
  public static final String QUICK_PARTS_PLUS_CO = Localizer.getField("QUICK_PARTS_PLUS_CO");

  @StarField("Select quickparts and construction geometry that enclose a fluid analysis domain")
  public static final String QUICK_OBJECTS_SELECT_DESC = Localizer.getField("QUICK_OBJECTS_SELECT_DESC");


  /**
   * The two literals are joined into one localized field, so the key maps to a single sentence.
   */
  @StarField("Select open faces/edges of enclosing quick parts. " +
             "If not all open faces/edges are selected, extract volume calculation may fail.")
  public static final String ENCLOSURE_OPEN_FACES_DESCRIP = Localizer.getField("ENCLOSURE_OPEN_FACES_DESCRIP");

  @StarField("Number of Selected Open Faces:")
  public static final String NUM_OPEN_FACES = Localizer.getField("NUM_OPEN_FACES");

  @StarField("Number of Selected Open Edges:")
  public static final String NUM_OPEN_EDGES = Localizer.getField("NUM_OPEN_EDGES");

  @StarField("Inlet/Outlet Edges or Faces")
  private static final String INLET_OUTLET_EDGES_OR_FACES = Localizer.getField("INLET_OUTLET_EDGES_OR_FACES");


  /**
   * Created on first call to getPhysicsPanel and reused after that.
   */
  private ExtractVolumePhysicsPanel _physicsPanel = null;
  /**
   * Created on first call to getGeometryPanel; onInitPanel, doExtractVolume and onClose read this
   * field directly, so they rely on that call having happened first.
   */
  private ExtractVolumeGeometryPanel _geometryPanel = null;
  private Simulation _sim = null;
  /**
   * Stays null when the panel is built from a Simulation; it is then not used to pre-fill the
   * geometry fields.
   */
  private QuickExtractVolumeDefinition _def = null;
  /**
   * Registered widget panels, kept without duplicates and searched by id.
   */
  private final Vector<QuickSelectionWidgetPanel> _widgetPanels = new Vector<>();
  private final SelectionWidgetPanelObserver _widgetObserver = new SelectionWidgetPanelObserver();
  private final NeoSubject _componentObservable = new NeoSubject();
  private final ComponentMouseListener _componentListener = new ComponentMouseListener();
  /**
   * Set to true when any extract operation is constructed and cleared again in postUpdate;
   * updateGeometry reports it.
   */
  private boolean _geometryChanged = false;

  public ExtractVolumePanel(Simulation sim, boolean isCreating) {
    super(sim, isCreating);
    _sim = sim;
  }

  /**
   * Edit mode, where the part's definition is cast to an extract-volume definition so its stored
   * selections can be loaded.
   */
  public ExtractVolumePanel(QuickPartWithDefinition part, boolean isCreating) {
    super(part, isCreating);
    _sim = part.getPartManager().getSimulation();
    _def = (QuickExtractVolumeDefinition)part.getPartDef();
  }

  @Override
  public String getPanelName() {
    return EXTRACT_VOLUME_PANEL_LABEL;
  }

  /**
   * Builds the physics sub-panel on the first call and returns the same instance after that.
   */
  @Override
  public QuickPartPhysicsPanel getPhysicsPanel() {
    if (_physicsPanel == null)
      _physicsPanel = new ExtractVolumePhysicsPanel(this);
    return _physicsPanel;
  }

  /**
   * Built on first call and shared; setScene and the update path also reach the same instance.
   */
  @Override
  public QuickPartGeometryPanel getGeometryPanel() {
    if (_geometryPanel == null)
      _geometryPanel = new ExtractVolumeGeometryPanel(this);
    return _geometryPanel;
  }



  /**
   * Holds one bucket panel for each physics bucket of the extract-volume region.
   */
  private class ExtractVolumePhysicsPanel extends QuickPartPhysicsPanel
  {
    public ExtractVolumePhysicsPanel(ExtractVolumePanel panel) {
      super(panel);

      // The allowed region types are passed to every bucket panel so each one can offer the type
      // choices.
      Vector<PhysicsRegionType> regionTypes = getPhysicsManager().getExtractVolumeRegionTypes();
      Collection<QPPhysicsInfo> physicsInfo = null;

      // If we are creating or have no geometry yet, build the default physics panels
      if (ExtractVolumePanel.this.isCreating()
          || ExtractVolumePanel.this.getQuickPartWithDefinition().getGeometryParts().isEmpty()) {
        // Get all the physics and create appropriate panels
        PhysicsRegionType type = this.getPhysicsManager().getDefaultExtractVolumeRegionType();
        // New parts, and parts with no geometry parts yet, get the physics of the manager's
        // default extract-volume region type instead of stored data.
        physicsInfo = getPhysicsManager().pullExtractVolumeRegionPhysics(type);

        // Assemble the region panels to display
        ExtractVolumePhysicsBucketPanel evPhysics = null;
        // One bucket panel per bucket across all physics infos. For example, two infos with three
        // buckets each add six panels.
        for (QPPhysicsInfo qppi : physicsInfo) {
          for (PhysicsBucket b : qppi.getBuckets()) {
            evPhysics = new ExtractVolumePhysicsBucketPanel(
                    new Vector<>(),
                    this.getPhysicsManager(), b, regionTypes, getSimulationProcessObject(ExtractVolumePanel.this._sim));

            // force the bucket panel to set all its values
            evPhysics.setShouldUpdateAllValues(true);

            // Build runs after the update-all flag is set, so every value in the bucket is pushed
            // into the panel's fields.
            evPhysics.buildPanelFromBucket(false);

            // Set the physics condition and value setters
            evPhysics.setPhysicsSetters(
                    getConditionSetter(b), getValueSetter(b));

            // Each panel is added and then observed, so its later edits reach this physics panel.
            add(evPhysics);

            // Add listeners to monitor panel changes
            observeBucketPanel(evPhysics);
          } // End for (PhysicsBucket b : qppi.getBuckets)
        } // End for (QPPhysicsInfo qppi : physicsInfo)
      } else { // Else setup the panel from the QuickPart physics data store
        // Existing parts rebuild their bucket panels from the physics already stored on the quick
        // part.
        setupPhysicsPanel(getQuickPartPhysics(), regionTypes);
      }
    }

   /**
    * Refresh the physics details stored in the panel to in the QPPhysics
    * records and in the region defined by the panel
    */
    @Override
    public void applyPhysicsChanges () {
      // With no part yet, nothing is applied; physics are applied after an extract operation has
      // produced a part.
      if (ExtractVolumePanel.this.getQuickPartWithDefinition() != null) {
        if (_bucketPanels != null) {
          // Each bucket panel is cast to QPPhysicsBucketPanel, so every panel in _bucketPanels
          // must be of that type. It is pointed at the current part before the inherited apply
          // writes the values.
          for(QuickPhysicsBucketPanel p : _bucketPanels)
            ((QPPhysicsBucketPanel)p).setQuickPart(ExtractVolumePanel.this.getQuickPartWithDefinition());
        }
        super.applyPhysicsChanges();
      }
    }
  }



  /**
   * Add the selection widget panel to the vector of panels
   */
  @Override
  public void addSelectionWidgetPanel(QuickSelectionWidgetPanel panel) {
    // indexOf uses equals, so a panel that is already present is not added a second time.
    if (_widgetPanels.indexOf(panel) < 0)
      _widgetPanels.add(panel);
  }



  /**
   * Get the observer listening to the WidgetPanels
   */
  @Override
  public NeoObserver getWidgetObserver() {
    return _widgetObserver;
  }



  /**
   * Get the notification mechanism for the component objects
   */
  @Override
  public NeoSubject getComponentObservable() {
    return _componentObservable;
  }



  /**
   * Get the component mouse listener object
   */
  @Override
  public QuickComponentMouseListener getComponentListener() {
    return _componentListener;
  }


  @Override
  public void enableApplyButton(boolean v) {
    // Without a scene nothing changes, not even the update button's state.
    Scene s = getScene();
    if (s != null) {
      s.setWidgetPanelAcceptEnabled(v);
      setUpdateButtonEnabled(v);
    }
  }


  @Override
  public void setUpdateEnableOkButtonsState(boolean enableFlag) {
    // Accept and update enabling are tied to the same flag.
    enableApplyButton(enableFlag);
  }


  /**
   * Get the selection widget panel of the given id
   */
  @Override
  public QuickSelectionWidgetPanel getSelectionWidgetPanel (int id) {
    // Returns the first registered panel whose id matches, or null if none does.
    QuickSelectionWidgetPanel wPanel = null;

    for (QuickSelectionWidgetPanel panel : _widgetPanels) {
      if (panel.getId() == id) {
        wPanel = panel;
        break;
      }
    }

    return wPanel;
  }


    //this method is not required in ExtractVolumePanel
    @Override
    public void selectionWidgetPanelActivated(int panelId) {
    }

    //this method is not required in ExtractVolumePanel.java
    @Override
    public void filterSelection(QuickSelectionWidgetPanel panel, Vector<QuickVisObject> inObjects) {
  }



  /**
   * In case the selection panels are activated or deactivated,
   * update the input fields and geometry selections on the panel
   */
  private void updateFromSelectionWidgetPanel(int panelId) {
    // TBD - handle stacking of selection geometry panels
  } // End method updateFromSelectionWidgetPanel



 /**
   * A listener for the component mouse events;
   * all instances would be sent to the ExtractVolume object for processing
  */
  public class ComponentMouseListener extends QuickComponentMouseListener
  {
    public ComponentMouseListener () {
      super(ExtractVolumePanel.this);
    }
  }

  /**
   * The observer for the selection widget panels used to gather geometry input
   */
  private class SelectionWidgetPanelObserver extends NeoObserver
  {
    @Override
    public void update(NeoSubject subj, Object o) {
      // The payload is cast to NeoProperty, so notifications must carry one. Only those with a
      // PanelId key are acted on.
      NeoProperty prop = (NeoProperty)o;

      if (prop.containsKey("PanelId")) {
        int pId = prop.getInt("PanelId");
        updateFromSelectionWidgetPanel(pId);
      }
    } // End method update
  } // End private class SelectionWidgetPanelObserver

  private static Image _buttonIcon = null;

  @Override
  public void onInitPanel() {
    super.onInitPanel();
    Scene scene = getScene();
    if (scene != null) {
      // The Accept button of the scene's widget panel starts in the state given by the current
      // geometry input, for example disabled while no construction object is chosen.
      boolean validInput = _geometryPanel.isInputValid();
      scene.setWidgetPanelAcceptEnabled(validInput);
    }
  }


  /**
   * Collects the domain choice and its geometry. It also offers the validity checks and getters
   * that doExtractVolume uses to build an extract operation.
   */
  private class ExtractVolumeGeometryPanel extends QuickPartGeometryPanel
  {
    private JRadioButton _constructionObjectDomainButton = null;
    private JRadioButton _quickPartsDomainButton = null;
    private ObjectSelectorField _constructionObjectSelectorField = null;
    private ObjectSelectorField _quickPartsSelectorField = null;
    private JPanel _coPanel = null;
    private JPanel _qpPanel = null;
    private JPanel _openFacesPanel = null;
    private QuickSelectionWidgetPanel _openFacesEdgesPanel = null;

    public ExtractVolumeGeometryPanel(ExtractVolumePanel panel) {
      super(panel);

      JPanel verticalPanel = NeoGui.createVerticalBoxPanel();

      //Setting up domain type
      JPanel typePanel = NeoGui.createVerticalPanel();
      typePanel.setBorder(NeoGui.createTitledBorder(TYPE_OF_EXTRACT_VOLUME_DOMAIN));
      _constructionObjectDomainButton = new JRadioButton(CONSTRUCTION_OBJECT);
      _constructionObjectDomainButton.setToolTipText(CONST_OBJECTS_SELECT_DESC);
      _constructionObjectDomainButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updateDomainPanels();
        }
      });
      // Construction geometry is the default mode; the quick parts panel and the open faces panel
      // start hidden to match.
      _constructionObjectDomainButton.setSelected(true);
      _quickPartsDomainButton = new JRadioButton(QUICK_PARTS_PLUS_CO);
      _quickPartsDomainButton.setToolTipText(QUICK_OBJECTS_SELECT_DESC);
      _quickPartsDomainButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updateDomainPanels();
        }
      });
      // The group makes the two modes exclusive, so getDomainType can rely on the state of one
      // button.
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(_constructionObjectDomainButton);
      buttonGroup.add(_quickPartsDomainButton);
      typePanel.add(_constructionObjectDomainButton);
      typePanel.add(NeoGui.minimumVerticalStrut());
      typePanel.add(_quickPartsDomainButton);
      verticalPanel.add(typePanel);
      verticalPanel.add(Box.createVerticalStrut(20));

      //Setting up the construction geometry panel
      _coPanel = NeoGui.createHorizontalBoxPanel();
      _coPanel.add(new JLabel(CONSTRUCTION_OBJECT));
      _coPanel.add(NeoGui.relatedHorizontalStrut());
      _coPanel.setToolTipText(CONST_OBJECTS_SELECT_DESC);
      _constructionObjectSelectorField = new ObjectSelectorField();
      _constructionObjectSelectorField.addSelectionListener(new ObjectSelectedListener());
      FilterModel coFilterModel = FilterModel.UnusedConstructionObjectsFilterModel;
      ArrayList<String> context = new ArrayList<>();
      context.add(QuickManager.getManager(ExtractVolumePanel.this._sim).getConstructionObjectManager().getObjectKeyAsString());
      // The context limits the single-select field to construction objects from the manager's key
      // that are solid and single-bodied, according to the flags passed.
      context.add("SolidBodyOnly");
      context.add("SingleBodyOnly");
      SelectorDescriptor coDescriptor = new SelectorDescriptor.Builder(ExtractVolumePanel.this._sim, FilterModel.UnusedConstructionObjectsFilterModel)
                                                              .multiSelect(false)
                                                              .context(context)
                                                              .build();
      _constructionObjectSelectorField.setModelDescriptor(coDescriptor);
      _coPanel.add(_constructionObjectSelectorField);
      verticalPanel.add(_coPanel);

      //Setting up the QuickParts panel
      _qpPanel = NeoGui.createHorizontalBoxPanel();
      _qpPanel.add(new JLabel(QUICK_PARTS_PLUS_CO));
      _qpPanel.add(NeoGui.relatedHorizontalStrut());
      _qpPanel.setToolTipText(QUICK_OBJECTS_SELECT_DESC);
      _quickPartsSelectorField = new ObjectSelectorField();
      _quickPartsSelectorField.addSelectionListener(new ObjectSelectedListener());
      // This field uses the descriptor's default settings, so it is not limited to one selection
      // the way the construction object field is.
      FilterModel qpFilterModel = FilterModel.QuickPartSolidBodyCOFilterModel;
      SelectorDescriptor qpDescriptor = new SelectorDescriptor.Builder(ExtractVolumePanel.this._sim, qpFilterModel).build();
      _quickPartsSelectorField.setModelDescriptor(qpDescriptor);
      _qpPanel.add(_quickPartsSelectorField);
      _qpPanel.setVisible(false);
      verticalPanel.add(_qpPanel);

      //Setting up the open face/edge selection panel
      _openFacesPanel = NeoGui.createVerticalBoxPanel();
      JTextArea enclosureOpenFacesDescrip = new JTextArea(ENCLOSURE_OPEN_FACES_DESCRIP);
      enclosureOpenFacesDescrip.setBackground(verticalPanel.getBackground());
      enclosureOpenFacesDescrip.setEditable(false);
      enclosureOpenFacesDescrip.setLineWrap(true);
      enclosureOpenFacesDescrip.setWrapStyleWord(true);
      _openFacesPanel.add(Box.createVerticalStrut(20));
      // The open selection widget accepts only CAD edges and faces and highlights them in green.
      Vector<Class<? extends QuickVisObject>> classes = new Vector<>();
      classes.addElement(QuickGeometryObjectCadEdge.class);
      classes.addElement(QuickGeometryObjectCadFace.class);
      _openFacesEdgesPanel = new QuickSelectionWidgetPanel(classes, ExtractVolumePanel.this, Color.GREEN);
      // Picking starts out limited to an empty set. ObjectSelectedListener replaces that set with
      // the chosen quick objects.
      _openFacesEdgesPanel.setSelectOnlyFromObjects(new Vector<>());
      // Manifold edge type is set for the widget's edge picking.
      _openFacesEdgesPanel.getOptions().setEdgeType(QuickSelectionWidgetPanel.WidgetPanelEdgeType.MANIFOLD);
      List<List<? extends Component>> components = new ArrayList<>();
      components.add(Arrays.asList(new JComponent[] { new JLabel(INLET_OUTLET_EDGES_OR_FACES), _openFacesEdgesPanel}));
      _openFacesPanel.add(NeoGui.createGroupLayoutPanel(components, 12, 12));
      // Shown only in quick parts mode, via updateDomainPanels.
      _openFacesPanel.setVisible(false);

      //initialize the geometry fields with the current selection
      if (ExtractVolumePanel.this._def != null) {
        // domain type 0: construction geometry, otherwise quick objects
        int domainType = ExtractVolumePanel.this._def.getDomainType();
        // Pre-fills the form from the stored definition: domain type 0 loads the construction
        // object, and any other value loads the enclosing objects and the open faces.
        if (domainType == 0) {
          Vector<ConstructionObject> vObj = new Vector<>();
          ConstructionObject obj = ExtractVolumePanel.this._def.getConstructionObject();
          vObj.add(ExtractVolumePanel.this._def.getConstructionObject());
          _constructionObjectSelectorField.setSelected(vObj);
        } else {
          // An empty stored collection leaves the selector unchanged rather than setting an empty
          // selection.
          Collection<QuickGeometryObject> enclosingQOs = ExtractVolumePanel.this._def.getEnclosingQuickGeomObjects();
          if (!enclosingQOs.isEmpty())
            _quickPartsSelectorField.setSelected(enclosingQOs);
          _openFacesEdgesPanel.addSelectedObjects(ExtractVolumePanel.this._def.getOpenFaces());
        }
        // The radio state is set in code, which fires no action listener, so updateDomainPanels is
        // called by hand below to match panel visibility.
        if (domainType == 0) {
          _constructionObjectDomainButton.setSelected(true);
        } else {
          _quickPartsDomainButton.setSelected(true);
        }
        updateDomainPanels();
      }

      add(verticalPanel);
      add(_openFacesPanel);
    }


    @Override
    public void validateInputFields(boolean applyUpdateOkButtonState) {
      // When valid, the caller's flag decides the button state; invalid input always disables it.
      if (isInputValid()) {
        ExtractVolumePanel.this.enableApplyButton(applyUpdateOkButtonState, true);
      } else {
        ExtractVolumePanel.this.enableApplyButton(false, false);
      }
    }

    public boolean isInputValid() {
      // Construction mode needs exactly one selected object, since getConstructionObject returns
      // null for zero or several. Quick parts mode needs at least one object, and open faces and
      // edges are never required.
      if (_constructionObjectDomainButton.isSelected()) {
        if (getConstructionObject() == null)
          return false;
        else
          return true;
      } else {
        if (getSelectedQuickObjects().isEmpty())
          return false;
        else
          return true;
      }
    }

    /**
     * Shared by both selector fields. It re-checks validity on each change and limits open face
     * and edge picking to the current quick part selection.
     */
    private class ObjectSelectedListener implements SelectionListener
    {
      @Override
      public void selectionChanged(SelectionEvent e) {
        ExtractVolumePanel.this.enableApplyButton(isInputValid());
        // This runs even when the construction object field changed; the limit is always taken
        // from the quick parts field.
        _openFacesEdgesPanel.setSelectOnlyFromObjects(_quickPartsSelectorField.getSelectedInstances());
      }
    }

    public Collection<QuickGeometryObject> getSelectedQuickObjects() {
      return _quickPartsSelectorField.getSelectedInstances();
    }

    /**
     * Shows the panels for the chosen mode: the construction object row, or the quick parts row
     * with the open faces panel.
     */
    private void updateDomainPanels() {
      if (_constructionObjectDomainButton.isSelected()) {
        _qpPanel.setVisible(false);
        _openFacesPanel.setVisible(false);
        _coPanel.setVisible(true);
        _openFacesEdgesPanel.setFocus();
      } else {
        _coPanel.setVisible(false);
        _qpPanel.setVisible(true);
        _openFacesPanel.setVisible(true);
        _openFacesEdgesPanel.setFocus();
      }
    }

    // 0: construction geometry, 1: quick objects
    public int getDomainType() {
      // Maps the radio buttons to the same domain type code that the stored definition uses.
      if (_constructionObjectDomainButton.isSelected())
        return 0;
      else
        return 1;
    }

    public ConstructionObject getConstructionObject() {
      Collection<ConstructionObject> c = _constructionObjectSelectorField.getSelectedInstances();
      // A selection of size one returns that object; zero or several return null.
      if (c.size() == 1)
        return c.iterator().next();
      else
        return null;
    }

    public Vector<QuickGeometryObjectCadFace> getOpenFaces() {
      // Returns a new Vector, so the caller's list does not change when the widget's selection
      // changes later.
      return new Vector<>(_openFacesEdgesPanel.getSelectedFaces());
    }
    public Vector<QuickGeometryObjectCadEdge> getOpenEdges() {
      return new Vector<>(_openFacesEdgesPanel.getSelectedEdges());
    }

    /**
     * Closes the open selection widget; onClose calls this before the inherited close.
     */
    public void cleanUp() {
      _openFacesEdgesPanel.closePanel();
    }

    /**
     * Hands the scene to the open selection widget, then reloads the stored open faces and edges
     * for a domain type of 1.
     */
    public void setScene(Scene s) {
      if (_openFacesEdgesPanel != null) {
        _openFacesEdgesPanel.setScene(s);
        //initialize the geometry fields with the current selection
        if (ExtractVolumePanel.this._def != null) {
          int domainType = ExtractVolumePanel.this._def.getDomainType();
          if (domainType == 1) {
            _openFacesEdgesPanel.addSelectedObjects(ExtractVolumePanel.this._def.getOpenFaces());
            _openFacesEdgesPanel.addSelectedObjects(ExtractVolumePanel.this._def.getOpenEdges());
          }
        }
      }
    }
  }

  /**
   * True only between an extract operation's construction and the following postUpdate.
   */
  public boolean updateGeometry() {
    return _geometryChanged;
  }

  /**
   * Runs the extract logic rather than the plain inherited update; the inherited one is reached
   * through quickPartPanelUpdate.
   */
  public void onUpdate() {
    doExtractVolume();
  }

  /**
   * Lets the operations and doExtractVolume reach the inherited onUpdate, which this class
   * overrides.
   */
  private void quickPartPanelUpdate() {
    super.onUpdate();
  }



  /**
   * Operation - Extract construction object / QuickParts.
   * Used by the action associated with the QuickExtractVolume panel.
   */
  private abstract class ExtractVolumeOperation extends SimulationLockOperation
  {
    /**
     * Set only by a create run; it stays null on an update run, so finish keeps the panel's
     * current part.
     */
    private QuickPartWithDefinition _part = null;
    protected ExtractVolumePanel _evPanel;
    private boolean _isUpdating = false;
    private boolean _isOnApply = false;

    public ExtractVolumeOperation(SimulationProcessObject simObj, ExtractVolumePanel evPanel, boolean isUpdating) {
      super(simObj);
      _evPanel = evPanel;
      // True rebuilds the existing definition in place; false creates a new quick part.
      _isUpdating = isUpdating;
      // if this operation is called then geometry has changed
      ExtractVolumePanel.this._geometryChanged = true;

      // store
      _isOnApply = evPanel._isOnApply;
    }


    protected void setQuickPartWithDefinition (QuickPartWithDefinition part) {
      _part = part;
    }

    protected boolean isUpdating() {
      return _isUpdating;
    }



    @Override
    public void finish() {
      // After the simulation lock step, the new part is attached, Accept/Close is re-enabled, the
      // apply flag saved at construction is restored, and the inherited panel update runs.
      super.finish();
      if (_part != null)
        _evPanel.setQuickPartWithDefinition(_part);

      _evPanel.setAcceptCloseEnabled(true);

      // reset the value
      _evPanel._isOnApply = _isOnApply;

      _evPanel.quickPartPanelUpdate();
    }
  }



  @Override
  public void postUpdate() {
    // Clears the flag that operation construction sets.
    _geometryChanged = false;
  }



  /**
   * Operation - Extract construction object.
   * Used by the action associated with the QuickExtractVolume panel.
   */
  @StarOperation(title="Quick Extract Volume Operation With Construction Object")
  private class ExtractVolumeWithConstructionObject extends ExtractVolumeOperation
  {
    /**
     * The construction object to extract from, fixed when the operation is built.
     */
    private final ConstructionObject _co;

    public ExtractVolumeWithConstructionObject(SimulationProcessObject simObj, ConstructionObject co, ExtractVolumePanel evPanel, boolean isUpdating) {
      super(simObj, evPanel, isUpdating);
      _co = co;
    }


    @Override
    public void performAction() {
      // Disable Accept/Close and Update
      _evPanel.setAcceptCloseEnabled(false);
      _evPanel.setUpdateButtonEnabled(false);

      // The manager is taken from the operation's own simulation, not from the panel's field.
      QuickManager qm = getSimulationProcessObject().getSimulation().get(QuickManager.class);
      if (isUpdating()) {
        QuickPartWithDefinition qpwd = _evPanel.getQuickPartWithDefinition();
        QuickPartDefinition partDef = qpwd.getPartDef();
        if (partDef instanceof QuickExtractVolumeDefinition) {
          QuickExtractVolumeDefinition qevd = (QuickExtractVolumeDefinition)partDef;
          // An update run rebuilds the volume of the current definition from the new object, but
          // only when the definition is an extract-volume definition.
          qevd.updateExtractVolume(_co);
        }
      } else {
        // A create run stores the new part so the base finish can attach it to the panel.
        setQuickPartWithDefinition(qm.getQuickPartManager().extractVolume(_co));
      }
    }


    @Override
    public void finish() {
      // The base finish has already attached the part and run the panel update; the value setters
      // are bound to that part afterwards.
      super.finish();
      QuickPartWithDefinition qpwd = ExtractVolumePanel.this.getQuickPartWithDefinition();
      if (qpwd != null) {
        // Each quick-part value setter is bound to the current part, and every bucket panel is
        // told to push all of its values again.
        for(QuickPhysicsBucketPanel p : _physicsPanel.getBucketPanels()) {
          QOValueSetterBase setter = p.hasValueSetter();
          if (setter!= null && setter instanceof QuickPartValueSetter) {
            QuickPartValueSetter qpSetter = (QuickPartValueSetter)setter;
            qpSetter.setQuickPartWithDefinition(qpwd);
          }
          p.setShouldUpdateAllValues(true);
        }
        // The part is updated only after its setters are bound. The quick parts operation's finish
        // has no such call.
        qpwd.update();
      }
    }
  }



  /**
   * Operation - Extract QuickParts.
   * Used by the action associated with the QuickExtractVolume panel.
   */
  @StarOperation(title="Quick Extract Volume Operation With Quick Parts")
  private class ExtractVolumeWithQuickParts extends ExtractVolumeOperation
  {
    /**
     * The selections are held as given, so the lists passed in should not be changed while the
     * operation runs.
     */
    private final Vector<QuickGeometryObject> _quickObjects;
    private final Vector<QuickGeometryObjectCadFace> _openFaces;
    private final Vector<QuickGeometryObjectCadEdge> _openEdges;

    public ExtractVolumeWithQuickParts(SimulationProcessObject simObj,
                                       Vector<QuickGeometryObject> quickObjects,
                                       Vector<QuickGeometryObjectCadFace> openFaces,
                                       Vector<QuickGeometryObjectCadEdge> openEdges,
                                       ExtractVolumePanel evPanel, boolean isUpdating) {
      super(simObj, evPanel, isUpdating);
      _quickObjects = quickObjects;
      _openFaces = openFaces;
      _openEdges = openEdges;
    }


    @Override
    public void performAction() {
      // Disable Accept/Close and Update
      _evPanel.setAcceptCloseEnabled(false);
      _evPanel.setUpdateButtonEnabled(false);
      // An update run passes objects, faces and edges to the existing definition. A create run
      // asks the manager for a new part built from them.
      if (isUpdating()) {
        QuickPartWithDefinition qpwd = _evPanel.getQuickPartWithDefinition();
        QuickPartDefinition partDef = qpwd.getPartDef();
        if (partDef instanceof QuickExtractVolumeDefinition) {
          QuickExtractVolumeDefinition qevd = (QuickExtractVolumeDefinition)partDef;
          qevd.updateExtractVolumeWithCO(_quickObjects, _openFaces, _openEdges);
        }
      } else {
        QuickManager qm = getSimulationProcessObject().getSimulation().get(QuickManager.class);
        setQuickPartWithDefinition(qm.getQuickPartManager().extractVolumeWithCO(_quickObjects, _openFaces, _openEdges));
      }
    }


    @Override
    public void finish() {
      // The setters are bound as in the construction object case, but the part is not updated
      // afterwards.
      super.finish();
      QuickPartWithDefinition qpwd = ExtractVolumePanel.this.getQuickPartWithDefinition();
      if (qpwd != null) {
        for(QuickPhysicsBucketPanel p : _physicsPanel.getBucketPanels()) {
          QOValueSetterBase setter = p.hasValueSetter();
          if (setter!= null && setter instanceof QuickPartValueSetter) {
            QuickPartValueSetter qpSetter = (QuickPartValueSetter)setter;
            qpSetter.setQuickPartWithDefinition(qpwd);
          }
          p.setShouldUpdateAllValues(true);
        }
      }
    }
  }


  /**
   * Picks one of four cases: create or update, each in construction or quick parts mode. An
   * operation starts only when the input is usable and, for updates, different from the stored
   * definition; otherwise the plain panel update runs.
   */
  private void doExtractVolume() {
    QuickManager qm = QuickManager.getManager(_sim);
    // No part yet means a create run. An empty selection falls through to the plain update without
    // extracting.
    if (getQuickPartWithDefinition() == null) {
      if (_geometryPanel.getDomainType() == 0) {
        ConstructionObject co = _geometryPanel.getConstructionObject();
        if (co != null) {
          new ExtractVolumeWithConstructionObject(getSimulationProcessObject(), co, this, false).execute();
          return;
        }
      } else {
        // Faces and edges are read even when none are selected; an empty list is passed on as it
        // is.
        Vector<QuickGeometryObject> qParts = new Vector<>(_geometryPanel.getSelectedQuickObjects());
        Vector<QuickGeometryObjectCadFace> openFaces = _geometryPanel.getOpenFaces();
        Vector<QuickGeometryObjectCadEdge> openEdges = _geometryPanel.getOpenEdges();
        if (!qParts.isEmpty()) {
          new ExtractVolumeWithQuickParts(getSimulationProcessObject(), qParts, openFaces, openEdges, this, false).execute();
          return;
        }
      }
    } else {
      QuickPartWithDefinition qpwd = getQuickPartWithDefinition();
      QuickPartDefinition partDef = qpwd.getPartDef();
      if (partDef instanceof QuickExtractVolumeDefinition) {
        QuickExtractVolumeDefinition qevd = (QuickExtractVolumeDefinition)partDef;
        if (_geometryPanel.getDomainType() == 0) {
          ConstructionObject co = _geometryPanel.getConstructionObject();
          // Reference comparison: choosing the same object again, or none at all, skips the
          // rebuild.
          if (co != null && co != qevd.getConstructionObject()) {
            new ExtractVolumeWithConstructionObject(getSimulationProcessObject(), co, this, true).execute();
            return;
          }
        } else {
          Vector<QuickGeometryObject> qObjects = new Vector<>(_geometryPanel.getSelectedQuickObjects());
          Vector<QuickGeometryObjectCadFace> openFaces = _geometryPanel.getOpenFaces();
          Vector<QuickGeometryObjectCadEdge> openEdges = _geometryPanel.getOpenEdges();
          boolean changed = false;
          //Only rebuild the QuickPart if the selected objects have changed
          Collection<QuickGeometryObject> currentQObjects = qevd.getEnclosingQuickGeomObjects();
          // Both directions are checked, so duplicates count. With the new list {A, A} and the
          // stored list {A, B}, the sizes match and every A is found, but B is not in the new
          // list, so changed is true.
          if (qObjects.size() == currentQObjects.size()) {
            for (QuickObject qo : qObjects) {
              if (!currentQObjects.contains(qo)) {
                changed = true;
                break;
              }
            }
            if (!changed) {
              for (QuickObject qo : currentQObjects) {
                if (!qObjects.contains(qo)) {
                  changed = true;
                  break;
                }
              }
            }
          } else {
            changed = true;
          }

          if (!changed) {
            //Only rebuild the QuickPart if the selected open faces have changed
            Collection<QuickGeometryObjectCadFace> currentOpenFaces = qevd.getOpenFaces();
            Collection<QuickGeometryObjectCadEdge> currentOpenEdges = qevd.getOpenEdges();
            // Open faces are compared both ways but without a size check. With new {F1} and stored
            // {F1, F1}, both ways find F1, so duplicates alone do not trigger a rebuild.
            for (QuickGeometryObjectCadFace cf : openFaces) {
              if (!currentOpenFaces.contains(cf)) {
                changed = true;
                break;
              }
            }
            if (!changed) {
              for (QuickGeometryObjectCadFace cf : currentOpenFaces) {
                if (!openFaces.contains(cf)) {
                  changed = true;
                  break;
                }
              }
            }

            // Edges are checked only when objects and faces match, so the first difference found
            // stops the comparison.
            if (!changed) {
              //Only rebuild the QuickPart if the selected open edges have changed
              for (QuickGeometryObjectCadEdge ce : currentOpenEdges) {
                if (!openEdges.contains(ce)) {
                  changed = true;
                  break;
                }
              }
              if (!changed) {
                for (QuickGeometryObjectCadEdge ce : openEdges) {
                  if (!currentOpenEdges.contains(ce)) {
                    changed = true;
                    break;
                  }
                }
              }
            }
          }

          // Clearing every quick object never triggers a rebuild, even though the selection
          // changed; control falls through to the plain update.
          if (!qObjects.isEmpty() && changed) {
            new ExtractVolumeWithQuickParts(getSimulationProcessObject(), qObjects, openFaces, openEdges, this, true).execute();
            return;
          }
        }
      }
    }
    // Reached whenever no operation was started; started operations run this same update from
    // their finish.
    quickPartPanelUpdate();
  }


  /**
   * Method to be called on close of the panel.
   * Useful for cleaning up ancillary panels.
  */
  @Override
  public void onClose() {
    // The open selection widget is closed before the inherited close.
    _geometryPanel.cleanUp();
    super.onClose();
  }

  /**
   * getGeometryPanel creates the geometry panel if needed, so the scene reaches its open selection
   * widget even before the panel is shown.
   */
  public void setScene(Scene s) {
    //needed for opening faces panel
    ((ExtractVolumeGeometryPanel)getGeometryPanel()).setScene(s);
    // The superclass gets the scene after the open selection widget has been set up.
    super.setScene(s);
  }

}
