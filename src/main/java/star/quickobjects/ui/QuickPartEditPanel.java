/*
 * Base edit panel shared by all quick part editors: it holds the simulation, lazily built
 * positioning and physics sub-panels, and a set of flags (apply, close, cancel, physics changed)
 * that steer how updates and closing behave. onApply sets the apply state and queues onUpdate on
 * the event thread. onUpdate pushes name, geometry and placement edits, then runs
 * UpdateQuickPartOperation, whose finish step applies physics changes and, when closing, resets
 * physics shadows. onClose disconnects listeners, closes sub-panels and, depending on the flags,
 * runs the library-update or cancel-creation operation, both of which delete the edited part.
 */
package star.quickobjects.ui;

import java.util.Vector;

import star.common.CoordinateSystem;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.quickobjects.BlockDefinition;
import star.quickobjects.ConstructionObject;
import star.quickobjects.GenericQuickPartDefinition;
import star.quickobjects.LibraryQuickPart;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartDefinition;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.SingularCustomDefinition;
import star.vis.EdtUtils;
import star.vis.Scene;

/**
 * Panel class that has common functionality for all QuickPart edit panels. 
 */

public abstract class QuickPartEditPanel extends QuickGeometryObjectEditPanel
{
  @StarField("Allowable: > 0.0")
  protected static final String ALLOWABLE_ABOVE_ZERO = Localizer.getField("ALLOWABLE_ABOVE_ZERO");

  /**
   * Source of the type, index and library name passed to the manager in updateLibraryQuickPart.
   */
  private LibraryQuickPart _libraryQuickPart = null;
  /**
   * Removed together by UpdateLibraryQuickPartOperation after a library part edit ends.
   */
  private Vector<ConstructionObject> _constructionObjects = null;
  /**
   * Set by onApply while editing a library part, so the library entry is updated at close even
   * when the reference key is unchanged.
   */
  private boolean _needUpdateLibraryQuickPart = false;
  /**
   * Snapshot taken in setLibraryQuickPart; at close it is compared with the definition's current
   * key to detect a change.
   */
  private int      _originalReferenceKey = 0;
  protected boolean     _isInstanceMode = false;
  /**
   * Built lazily by getPositioningPanel; members that read the field directly check for null
   * because it may never have been built.
   */
  protected QuickGeometryObjectPositioningPanel _positioningPanel = null;
  protected boolean _physicsChanged;
  /**
   * Set by onApply, then cleared by UpdateQuickPartOperation.finish, onCancel and onClose;
   * performAction reads it to initialize a part that is still being created.
   */
  protected boolean _isOnApply = false;
  /**
   * Set in onClose and read in UpdateQuickPartOperation.finish to reset physics shadows and close
   * physics panels.
   */
  protected boolean _isOnClose = false;
  protected Simulation _sim;

  public QuickPartEditPanel(QuickPart part, boolean isCreating)
  {
    super(part, isCreating);

    _sim = part.getSimulation();
  }

  /**
   * Used before any part exists; the edited object stays null until setQuickPartWithDefinition is
   * called.
   */
  public QuickPartEditPanel(Simulation sim, boolean isCreating)
  {
    super(null, isCreating);

    _sim = sim;
  }

  protected boolean getPhysicsHasChanged()
  {
    return _physicsChanged;
  }

  protected boolean getPositionHasChanged()
  {
    // False when the positioning panel was never built, so an unopened placement pane never
    // enables Apply.
    return (( _positioningPanel != null) && (_positioningPanel.hasChanged() ));
  }

  protected void setPositionPanelValues( ConstructionObject co)
  {
    if ( _positioningPanel != null )
    {
      _positioningPanel.setPanelValues( co );
      
      // For a singular custom definition that is positionally dependent on co, the panel is pinned
      // to the lab coordinate system.
      if ( isEditingQuickGeometryObject() && 
           ( getQuickGeometryObject() instanceof QuickPartWithDefinition ) )
      {
          QuickPartWithDefinition qpwd = (QuickPartWithDefinition)getQuickGeometryObject();
          
          if ( ( qpwd.getPartDef() instanceof SingularCustomDefinition  ) &&
               qpwd.isPositionallyDependentQuickObject( co ) )
          {
            CoordinateSystem labCS = _sim.getCoordinateSystemManager().getLabCoordinateSystem();
            _positioningPanel.setCoordinateSystem( labCS );
            _positioningPanel.setSelectedCoordinateSystem( labCS );
          }
      }
      
    }
  }

  protected void setPhysicsHasChanged(boolean changed)
  {
    _physicsChanged = changed;
  }

  public void setLibraryQuickPart(LibraryQuickPart part)
  {
    _libraryQuickPart = part; 
    // Reads the key from the current part's definition, so a part must already be set before this
    // call.
    _originalReferenceKey = getOriginalReferenceKey();
  }

  public void setConstructionObjects(Vector<ConstructionObject> cons)
  {
    _constructionObjects = cons;
  }

  public void setScene(Scene scene)
  {
    if (scene != null)
    {
      super.setScene( scene );
    
      QuickPartPhysicsPanel physPanel = getPhysicsPanel();
  
      if (physPanel != null)
      {
        /*
         * This must not be called if scene is null, 
         * since this associates physics shadow with preview parts.
         */
        getPhysicsPanel().sceneUpdate(scene); 
      }
    }
  }


  public Simulation getSimulation()
  {
    return _sim;
  }

  //abstract methods
  public abstract QuickGeometryObjectGeometryPanel getGeometryPanel();
  public abstract QuickPartPhysicsPanel getPhysicsPanel();
  //end abstract methods

  public void setUpdateEnableOkButtonsState(boolean enableFlag)
  {
    // Validation is delegated to the geometry panel, which decides on the button state from its
    // fields.
    getGeometryPanel().validateInputFields(enableFlag);
  }

  public void enableApplyButton(boolean enableFlag)
  {
    // The flag is stored even without a scene; the scene widget and the update button are only
    // touched when a scene exists.
    _updateApplyButtonsEnabled = enableFlag;

    if ( _scene != null )
    {
      _scene.setWidgetPanelAcceptEnabled(enableFlag);

      setUpdateButtonEnabled(enableFlag);
    }
  }

  public void enableApplyButton( boolean buttonState, 
                                 boolean healthyCondition  )
  {
    // Apply is enabled only when the input is healthy and something changed: for example, healthy
    // with buttonState false but physics changed gives true, while unhealthy always gives false.
    boolean enableFlag = false;;

    if ( healthyCondition == true )
    {
      enableFlag = (buttonState || getPhysicsHasChanged() ||
                     getPositionHasChanged()  );
    }

    _updateApplyButtonsEnabled = enableFlag;

    if ( _scene != null )
    {
      _scene.setWidgetPanelAcceptEnabled( enableFlag );

      setUpdateButtonEnabled( enableFlag );
    }
  }

  public QuickPartWithDefinition getQuickPartWithDefinition()
  {
    // Throws ClassCastException if the edited object is not a QuickPartWithDefinition; null passes
    // through.
    return (QuickPartWithDefinition)getQuickGeometryObject();
  }

  public void setQuickPartWithDefinition(QuickPartWithDefinition part)
  {
    setQuickGeometryObject(part);
  }

  public int getOriginalReferenceKey()
  {
    return getQuickPartWithDefinition().getPartDef().getOriginReferenceKey();
  }

  public void setIsInstanceMode(boolean isInstanceMode)
  {
    _isInstanceMode = isInstanceMode;
  }

  public boolean isInstanceMode()
  {
    return _isInstanceMode;
  }

  protected void createModes()
  {
    // Geometry is the only mode this panel offers.
    getModes().add(new QuickPartGeometryMode(this)); 
  }

  protected void delete(QuickPartWithDefinition part)
  {
    // The part is removed from its manager first, and then the panel drops its reference to it.
    part.getPartManager().removeQuickPart(part);
    setQuickGeometryObject(null);
  }

  protected void deleteConstructionObjects(Vector<ConstructionObject> cons)
  {
    if (cons != null && !cons.isEmpty())
    {
      // All objects are removed through the manager of the first one; a null or empty vector does
      // nothing.
      cons.firstElement().getManager().removeConstructionObjects(cons);
    }
  }

  protected void updateLibraryQuickPart()
  {
    if (isEditingLibraryQuickPart())
    {
      QuickPartInstance quickPart = (QuickPartInstance)getQuickGeometryObject();
      // IDF parts use a separate manager method; both paths pass the current name and tag fields
      // with the library part's type, index and library name.
      if (quickPart.isIdfPart())
      {
        QuickManager.getManager(getSimulation()).updateIDFLibraryQuickPart(quickPart, 
                                          _nameField.getText(),
                                          _tagField.getText(),
                                          _libraryQuickPart.getType(),
                                          _libraryQuickPart.getIndex(),
                                          _libraryQuickPart.getQuickPartLibraryFullName());
      }
      else
      {
        QuickManager.getManager(getSimulation()).updateLibraryQuickPart(quickPart, 
                                          _nameField.getText(),
                                          _tagField.getText(),
                                          _libraryQuickPart.getType(),
                                          _libraryQuickPart.getIndex(),
                          _libraryQuickPart.getQuickPartLibraryFullName());
      }
    }
    
  }

  /**
   * Called from Apply and Update buttons.
   *
   * It executes an UpdateQuickPartOperation. <br>
   * It saves changes and updates the GQ object.
   */
  public void onUpdate()
  {
    QuickPartWithDefinition quickPart = getQuickPartWithDefinition();

    showNamePanel();

    // Library parts skip this step; their _nameChanged stays set, so
    // UpdateQuickPartOperation.performAction applies the name later.
    if (_nameChanged && !isEditingLibraryQuickPart())
    {
      quickPart.setPresentationName(_nameField.getText());
      _nameChanged = false;
    }

    boolean geometryChanged = false;
    
    // Non-null only when the definition is singular custom and its construction object has a block
    // definition.
    BlockDefinition coDef = null;
    QuickPartWithDefinition qpwd =  getQuickPartWithDefinition();
    if ( qpwd != null )
    {
      QuickPartDefinition partDef = qpwd.getPartDef();
      if (partDef instanceof SingularCustomDefinition)
      {
        SingularCustomDefinition singularDef = (SingularCustomDefinition)partDef;
        ConstructionObject co = singularDef.getConstructionObject();
        if ( co.getConstructionObjectDefinition() instanceof BlockDefinition )
        {
          coDef = (BlockDefinition) co.getConstructionObjectDefinition();
        }
      }
    }
    if (( coDef != null ) && (getGeometryPanel() instanceof ConstructionObjectGeometryPanel))
    {
      //
      // We don't use "updateGeometry" as this performs position update
      // if quickpart is positionally dependent, which we
      // handle in the "hasPlacementPane" section, below.
      //
      geometryChanged = ((BlockGeometryPanel)getGeometryPanel()).updateGeometry();

    }
    else
    {
      geometryChanged = updateGeometry();
    }

    // Placement is pushed only for non-library instances, and only when the positioning panel
    // reports a change.
    if (!isEditingLibraryQuickPart() &&
        getQuickPartWithDefinition() instanceof QuickPartInstance && hasPlacementPane())
    {
      QuickGeometryObjectPositioningPanel posPanel = getPositioningPanel();
      if (posPanel.hasChanged())
      {
        posPanel.update();
        // Placement only needs an explicit update when the geometry is unchanged.
        if (!geometryChanged)
        {
          QuickPartInstance qpi = (QuickPartInstance)getQuickPartWithDefinition();
          if ( qpi != null )
          {
            qpi.updatePlacement();
          }
        }
      }
    }

    // A part being created always counts as a physics change, so its physics are applied in
    // finish.
    boolean physicsChanged = getPhysicsHasChanged() || isCreating();

    // While creating, Accept stays enabled so the new part can still be accepted.
    if (!isCreating())
    {
      setAcceptEnabled(false);
    }

    setUpdateButtonEnabled(false);

    (new UpdateQuickPartOperation(getSimulationProcessObject(), geometryChanged, physicsChanged, quickPart)).execute();
  }

  /**
   * Runs under the simulation lock: start turns highlighting off, performAction changes the model,
   * and finish applies physics and restores UI state.
   */
  @StarOperation(title="Update QuickPart")
  private class UpdateQuickPartOperation extends SimulationLockOperation
  {
    QuickPartWithDefinition _quickPart;
    boolean _geometryChanged;
    boolean _physicsChanged;

    public UpdateQuickPartOperation(SimulationProcessObject simObj, boolean geometryChanged, boolean physicsChanged, QuickPartWithDefinition quickPart)
    {
      super (simObj);
      _quickPart = quickPart;
      _geometryChanged = geometryChanged;
      _physicsChanged = physicsChanged;

      if (isCreating())
      {
        // Accept and Close stay disabled during creation until finish re-enables them.
        setAcceptCloseEnabled(false);
      }
    }

    protected void start()
    {
      super.start();

      QuickManager qm = QuickManager.getManager(getSimulation());
      qm.getDrawableHandler().clearHighlights();
      qm.getDrawableHandler().turnOffHighlighting();
    }

    protected void finish()
    {
      super.finish();

      // When _isOnUpdate is set, pending physics changes are not applied here and only that flag
      // is cleared, so _physicsChanged survives for a later run.
      if (_physicsChanged && !_isOnUpdate)
      {
        getPhysicsPanel().applyPhysicsChanges();
        setPhysicsHasChanged(false);
      }
      else
      {
        _isOnUpdate = false;
      }

      if (isCreating())
      {
        setAcceptCloseEnabled(true);
      }

      QuickManager.getManager(getSimulation()).getDrawableHandler().turnOnHighlighting();

      // Physics shadows are reset and panels closed only when closing; onClose leaves physics
      // panels open during an apply for this step.
      if (_isOnClose)
      {
        // reset any shadow objects still held by the physics manager
        getPhysicsPanel().getPhysicsManager().resetShadowObjects();
        getPhysicsPanel().CloseOpenPanels();
      }
      
      // Clearing the apply state stops later plain updates from re-initializing a created part.
      _isOnApply = false;
      postUpdate();
    }

    protected void performAction() 
    {
      if ( _nameChanged ) 
      {
        _quickPart.setPresentationName( _nameField.getText() );
        _nameChanged = false;
      }
      // For singular custom definitions the construction object is updated; otherwise a part being
      // created on Apply is initialized with true and any other part is updated.
      if (_geometryChanged)
      {
        QuickPartDefinition partDef = _quickPart.getPartDef();
        if (partDef instanceof SingularCustomDefinition)
        {
          SingularCustomDefinition singularDef = (SingularCustomDefinition)partDef;
          ConstructionObject co = singularDef.getConstructionObject();
          co.update();
        } 
        else
        {
          if (isCreating() && _isOnApply)
          {      
            _quickPart.initialize(true);
          }
          else
          {          
            _quickPart.update();
          }
        }
      }
      else if (isCreating() && _isOnApply)
      {      
        QuickPartWithDefinition qpwd = getQuickPartWithDefinition();

        if ( qpwd != null )
        {
          qpwd.initialize(false);
        }
      }
    }
  }

  /**
   * Built once: generic definitions get a construction-object panel, and every other definition
   * requires the edited object to be a QuickPartInstance.
   */
  public QuickGeometryObjectPositioningPanel getPositioningPanel()
  {
    if (_positioningPanel == null)
    {
      QuickPartWithDefinition quickPart = (QuickPartWithDefinition)getQuickGeometryObject();
      QuickPartDefinition partDef = quickPart.getPartDef();
      if (partDef instanceof GenericQuickPartDefinition)
      {
        GenericQuickPartDefinition genericDef = (GenericQuickPartDefinition)partDef;
        ConstructionObject co = genericDef.getConstructionObject();
        _positioningPanel = new ConstructionObjectPositioningPanel(this, co);
        _positioningPanel.initialize();
      }
      else
      {
        _positioningPanel = new QuickPartInstancePositioningPanel(this, (QuickPartInstance)getQuickGeometryObject());
        _positioningPanel.initialize();
      }
    }
    return _positioningPanel;
  }

  public boolean hasPhysicsPane()
  {
    // Subclasses may override this to drop the pane; QuickPartGeometryMode.getPanes checks it.
    return true;
  }

  public boolean hasPlacementPane()
  {
    return true;
  }

  /**
   * Implements the Apply action.
   */
  public void onApply()
  {
    // Set before the deferred update so that performAction and finish see the apply state.
    _isOnApply = true;

    if (!isCreating())
    {
      setAcceptEnabled( false );
    }

    if (isEditingLibraryQuickPart())
    {
      _needUpdateLibraryQuickPart = true;
    }

    class UpdateInGUIThread implements Runnable
    {
      QuickPartEditPanel _panel;

      public UpdateInGUIThread(QuickPartEditPanel panel)
      {
        _panel = panel;
      }

      public void run()
      {
        _panel.onUpdate();
        _panel.getScene().clearHighlightParts();
      }
    }
    // onUpdate runs later on the event thread, after onApply has returned.
    EdtUtils.invokeLater(new UpdateInGUIThread(this));
  }

  private boolean _isOnCancel = false;

  public boolean isCanceling()
  {
    return _isOnCancel;
  }

  public void onCancel()
  {
    // The listener is disconnected here, so onClose skips it via isCanceling.
    if (_positioningPanel != null)
    {
      _positioningPanel.disconnectCoordinateSystemListener();
    }

    super.onCancel();

    QuickManager.getManager(getSimulation()).getDrawableHandler().clearHighlights();
    getScene().getGenericInteractor().setEditingPart(false);
    // onClose reads this flag to delete a part whose creation was cancelled.
    _isOnCancel = true;
    _isOnApply = false;
  }

  public void onClose()
  {
    //disconnected in onCancel, don't duplicate work...
    if (!isCanceling() && _positioningPanel != null)
    {
      _positioningPanel.disconnectCoordinateSystemListener();
    }

    _isOnClose = true;
    getScene().clearHighlightParts();
    getGeometryPanel().CloseOpenPanels();

    // During an apply the physics panels stay open; UpdateQuickPartOperation.finish closes them
    // because _isOnClose is now set.
    if (getPhysicsPanel() != null && !_isOnApply)
    {
      getPhysicsPanel().CloseOpenPanels();
    }

    QuickPartWithDefinition qpwd = getQuickPartWithDefinition();
    if ( qpwd != null )
    {
      getQuickPartWithDefinition().setIsBeingEdited(false);
    }

    if (isEditingLibraryQuickPart())
    {
      // Deferred to the event thread, so the library update and the deletion of the edited part
      // run after onClose has returned.
      EdtUtils.invokeLater(new Runnable()
      {
        public void run()
        {
          (new UpdateLibraryQuickPartOperation(getSimulationProcessObject())).execute();
        }
      });
    }

    // Cancelling during creation deletes the part that was being created.
    if (_isOnCancel && isCreating() && qpwd != null)
    {
      (new CancelQuickPartCreationOperation(getSimulationProcessObject())).execute();
    }

    _isOnApply = false;

    if ( qpwd != null )
    {
      qpwd.getPartDef().clearEditPanel();
    }

    super.onClose();
  }

  @StarOperation(title="Cancel QuickPart")
  private class CancelQuickPartCreationOperation extends SimulationLockOperation
  {
    public CancelQuickPartCreationOperation(SimulationProcessObject simObj)
    {
      super(simObj);
    }

    public void finish()
    {
      super.finish();

      getPhysicsPanel().CloseOpenPanels();

      QuickManager.getManager(getSimulation()).getDrawableHandler().turnOnHighlighting();
    }

    public void performAction()
    {
      QuickManager.getManager(getSimulation()).getDrawableHandler().turnOffHighlighting();
      delete(getQuickPartWithDefinition());
    }
  }

  @StarOperation(title="Update Library QuickPart")
  private class UpdateLibraryQuickPartOperation extends SimulationLockOperation
  {
    
    public UpdateLibraryQuickPartOperation(SimulationProcessObject simObj)
    {
      super(simObj);
    }

    public void performAction()
    {
      // The library entry is updated when an apply happened or when the reference key moved from
      // its snapshot; the edited part and construction objects are deleted in every case.
      if (_needUpdateLibraryQuickPart)
      {
        updateLibraryQuickPart();
      }
      else if (getOriginalReferenceKey() != _originalReferenceKey)
      {
        updateLibraryQuickPart();
      }

      delete(getQuickPartWithDefinition());
      deleteConstructionObjects(_constructionObjects);
    }
  }

  /**
   * Observers receive this panel as the notification argument.
   */
  public void geometryUpdated()
  {
    // notify the physics panel that the geometry has changed
    getPhysicsPanel().getGeometryChangedObservable().notifyObservers(this);
  }
}
