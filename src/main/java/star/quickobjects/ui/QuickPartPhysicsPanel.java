/*
 * Edits a quick part's physics settings inside a QuickPartEditPanel, showing one bucket panel per
 * physics bucket. setupPhysicsPanel creates a QPPhysicsBucketPanel for every bucket in the
 * QPPhysicsInfo collection, adds each to this panel, and registers it with one shared observer.
 * That observer reports changes to the parent panel, which updates its changed flag and OK-button
 * state. applyPhysicsChanges pushes the edits of every registered bucket panel. The quick physics
 * manager is fetched lazily from the simulation's QuickManager, and two NeoSubjects are exposed
 * for geometry-change and panel-closing notifications.
 */
package star.quickobjects.ui;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.quickobjects.PhysicsBucket;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QPPhysicsInfo;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickPhysicsManager;
import star.vis.Scene;

//------------------------------------------------

public class QuickPartPhysicsPanel extends QuickGeometryObjectPhysicsPanel
{
  //------------------------

  private static final String DND_KEY = "QuickPartPhysicsPanel";

  private QuickPhysicsManager _physMan;
  /**
   * Filled by observeBucketPanel; sceneUpdate and applyPhysicsChanges walk this list.
   */
  Vector<QuickPhysicsBucketPanel> _bucketPanels = new Vector<QuickPhysicsBucketPanel>();
  /**
   * Created on the first registration and then shared by all bucket panels.
   */
  BucketPanelObserver _bucketObserver;
  private final Simulation _sim;

  private final NeoSubject _geometryChangedObservable = new NeoSubject();
  private final NeoSubject _panelClosingObservable = new NeoSubject();
  /**
   * Set by the two-argument setupPhysicsPanel and copied into each panel added by
   * addQPBucketPanels.
   */
  private boolean _isCreating = false;
  
  //------------------------
  public QuickPartPhysicsPanel(QuickPartEditPanel panel)
  {
    super(panel);
    _sim = panel.getSimulation();
  }
  
  //------------------------
  public QuickPartPhysicsPanel(QuickPartEditPanel panel, boolean hasImagePanels)
  {
    super(panel, hasImagePanels);
    _sim = panel.getSimulation();
  }
  
  //------------------------
  protected QuickPartEditPanel getParentPanel()
  {
    return (QuickPartEditPanel)getPanel();
  }

  //------------------------
  public void sceneUpdate(Scene scene)
  {
    for(QuickPhysicsBucketPanel p : _bucketPanels)  
      p.sceneUpdate(scene);
  }

  //------------------------
  public Simulation getSimulation()
  {
    return _sim;
  }

  //------------------------
  public NeoSubject getGeometryChangedObservable()
  {
    return _geometryChangedObservable;
  }

  //------------------------

  public NeoSubject getPanelClosingObservable()
  {
    return _panelClosingObservable;
  }

  //------------------------
  public void notifyPhysicsChanged(boolean flag)
  {
    // One flag drives both the parent's changed state and its OK-button state.
    getParentPanel().setPhysicsHasChanged(flag);
    getParentPanel().setUpdateEnableOkButtonsState(flag);    
  }

  //------------------------

  protected void observeBucketPanel(QPPhysicsBucketPanel panel)
  {
    if(_bucketObserver == null)  
      _bucketObserver = new BucketPanelObserver();  

    panel.getChangeObservable().addObserver(_bucketObserver);
    // Vector allows duplicates, so a panel registered twice is visited twice by sceneUpdate and
    // applyPhysicsChanges.
    this.getBucketPanels().add(panel);
  }

  //------------------------

  public void applyPhysicsChanges()
  {
    if (_bucketPanels != null)
    {
      for(QuickPhysicsBucketPanel p : _bucketPanels)
        p.applyChanges();
    }

    getQuickPartPhysics();
  }

  //------------------------

  protected QuickPhysicsManager getPhysicsManager()
  {
    // Cached after the first successful lookup; while _sim is null, nothing is cached and null is
    // returned.
    if (_physMan == null)
    {
      if (_sim != null)
      {
        QuickManager qm = QuickManager.getManager(_sim);
        _physMan = qm.getQuickPhysicsManager();        
      }
    }
    return _physMan;
  }

  //------------------------

  public String getPersistenceKey()
  {
    return DND_KEY;
  }

  //------------------------

  protected void setupPhysicsPanel(Collection<QPPhysicsInfo> physicsBuckets, boolean isCreating)
  {
    // Both flags must be set before the delegated call builds and adds the panels, because
    // addQPBucketPanels reads _isCreating.
    getPhysicsManager().getEditorBuilder().setIsCreating(isCreating);
    _isCreating = isCreating;
    
    setupPhysicsPanel(physicsBuckets, null);
  }
  
  //------------------------
  
  protected void setupPhysicsPanel(Collection<QPPhysicsInfo> physicsBuckets)
  {
    // Passes no region types.
    setupPhysicsPanel(physicsBuckets, null);
  }
  
  //------------------------
  protected void setupPhysicsPanel(Collection<QPPhysicsInfo> physicsBuckets, Vector<PhysicsRegionType> regionTypes)
  {
    addQPBucketPanels(physicsBuckets, regionTypes);
  }
  
  //------------------------

  protected Collection<QPPhysicsInfo> getQuickPartPhysics()
  {
    QuickPartWithDefinition qp = getParentPanel().getQuickPartWithDefinition();
    Vector<QuickPartWithDefinition> qpList = new Vector<QuickPartWithDefinition>();
    // The manager takes a list, so the single part is wrapped in a one-element list.
    qpList.add(qp);
    
    return getPhysicsManager().pullPhysicsBucketsForQuickPart(qpList);
  }
  
  //------------------------
  protected SimulationProcessObject getSimulationProcessObject(Simulation sim)
  {
    SimulationProcessObject[] simPOs = SimulationProcessObject.activeSimulationProcessObjects();
    // Finds the active process object by reference to the simulation and returns null when none
    // matches.
    for (int i = 0; i < simPOs.length; i++)
    {
      if( simPOs[i].getSimulation() == sim)
        return simPOs[i];
    }
    return null;
  }
  
  //------------------------
  protected QOValueSetterBase getConditionSetter(PhysicsBucket b)
  {
    return new QuickPartConditionSetter(getParentPanel().getQuickPartWithDefinition());
  }
  
  //------------------------
  protected QOValueSetterBase getValueSetter(PhysicsBucket b)
  {
    return new QuickPartValueSetter(getParentPanel().getQuickPartWithDefinition());
  }
  
  //------------------------
  protected QPPhysicsBucketPanel createQPBucketPanel(PhysicsBucket b, Vector<PhysicsRegionType> regionTypes)
  {
    SimulationProcessObject simObj = getSimulationProcessObject(getPhysicsManager().getSimulation());
    QuickPartWithDefinition qp = getParentPanel().getQuickPartWithDefinition();
    
    QPPhysicsBucketPanel bPanel = new QPPhysicsBucketPanel(qp, getPhysicsManager(), b, regionTypes, simObj);
    bPanel.setPhysicsSetters(getConditionSetter(b), getValueSetter(b));
    // Uses the parent's isCreating, not this panel's _isCreating field.
    bPanel.setShouldUpdateAllValues(getParentPanel().isCreating());
    return bPanel;
  }


 
  
  //------------------------  
  protected QPSPhysicsBucketPanel createQPSBucketPanel(PhysicsBucket b)
  {

    SimulationProcessObject simObj = getSimulationProcessObject(getPhysicsManager().getSimulation());
    QuickPartWithDefinition qp = getParentPanel().getQuickPartWithDefinition();

    QPSPhysicsBucketPanel bPanel = null;
    bPanel.setShouldUpdateAllValues(getParentPanel().isCreating());
    return bPanel;
  }

  //------------------------

  public Vector<QuickPhysicsBucketPanel> getBucketPanels()
  {
    // Recreates the list if it was cleared to null, so callers always get a usable list.
    if (_bucketPanels == null)
      _bucketPanels = new Vector<QuickPhysicsBucketPanel>();

    return _bucketPanels;
  }

  //------------------------

  protected void addQPPhysicsBucketPanel(PhysicsBucket b, Vector<PhysicsRegionType> regionTypes)
  {
    // Unlike addQPBucketPanels, this path does not copy _isCreating into the new panel.
    QPPhysicsBucketPanel physPanel = createQPBucketPanel(b, regionTypes);
    physPanel.buildPanelFromBucket(false);
    add(physPanel);
    observeBucketPanel(physPanel);
  }
  
  //------------------------
  protected void addQPBucketPanels(Collection<QPPhysicsInfo> physicsInfo, Vector<PhysicsRegionType> regionTypes)
  {
    // All panels are built first and then added and registered in bucket order.
    Collection<QPPhysicsBucketPanel> panels = createQPBucketPanels(physicsInfo, regionTypes);
    for(QPPhysicsBucketPanel bPanel:panels)
    {
      bPanel.setIsCreating(_isCreating);
      add(bPanel);
      observeBucketPanel(bPanel);
    }
  }

  //------------------------
  protected Vector<QPPhysicsBucketPanel> createQPBucketPanels(Collection<QPPhysicsInfo> physicsInfo, Vector<PhysicsRegionType> regionTypes)
  {
    Vector<QPPhysicsBucketPanel> panels = new Vector<QPPhysicsBucketPanel>();
    // One panel per bucket across all infos; for example, infos holding 2 and 1 buckets yield 3
    // panels in that order.
    for(QPPhysicsInfo qppi : physicsInfo)
    {
      for(PhysicsBucket b:qppi.getBuckets())
      {
        QPPhysicsBucketPanel physPanel = createQPBucketPanel(b, regionTypes);
        physPanel.buildPanelFromBucket(false);
        panels.add(physPanel);
      }   
    }
    return panels;
  }


  //------------------------
  public void CloseOpenPanels()
  {
      // Notifies panel-closing observers without an argument.
      getPanelClosingObservable().notifyObservers();
  }

  //------------------------

  private class BucketPanelObserver extends NeoObserver
  {
    public void update(NeoSubject subj, Object arg)
    {
      // For a scalar input editor, a change counts only if the field is valid and its value
      // changed. An invalid entry therefore passes false to the parent. Any other argument always
      // reports a change.
      if (arg instanceof QuickObjectScalarPhysicalQuantityInputEditor)
      {
        QuickObjectScalarPhysicalQuantityInputEditor inputEditor = (QuickObjectScalarPhysicalQuantityInputEditor) arg;
        notifyPhysicsChanged(inputEditor.isFieldValid() && inputEditor.valueChanged());
      }
      else
      {
        notifyPhysicsChanged(true);
      }
    }
  }

  //------------------------
}
