/*
 * Client-side abstract manager for quick geometry objects in a simulation. Most operations fill a
 * NeoProperty argument bag (usually tagged "QuickManager" with this), run a named server command
 * through execute, and record the call with methodToJournal so it can be replayed. Creating
 * methods resolve the returned object key through the object registry and pass the new object to
 * the journal call. Sub-managers, the CAD model and the scene are fetched by name and cast. The
 * static getManager adds a one-time load line to the journal, and subclasses supply the abstract
 * hooks for actions, views and library handling.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.cadmodeler.Body;
import star.cadmodeler.CadModel;
import star.common.CoordinateSystem;
import star.common.DoubleVectorWith3Units;
import star.common.PartSurface;
import star.common.Simulation;
import star.common.SimulationChild;
import star.common.Units;
import star.coremodule.actions.FileChooserAction;
import star.coremodule.ui.StarExplorerPanel;
import star.locale.Localizer;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.quickobjects.actions.NewConstructionObjectAction;
import star.quickobjects.actions.QuickManagerAction;
import star.quickobjects.actions.QuickManagerActionBase;
import star.quickobjects.actions.QuickPasteAction;
import star.quickobjects.ui.QuickManagerNode;
import star.quickobjects.vis.QuickDrawableHandler;
import star.quickobjects.vis.QuickGeometryObjectCadFace;
import star.vis.Scene;
import star.vis.SceneUtils;

public abstract class QuickManager extends ClientServerObject implements SimulationChild
{

  /**
   * Localized label returned by getConstructionObjectManagerName; it is resolved once, when the
   * class is loaded.
   */
  @StarField("Construction Geometry")
  private static final String CONSTRUCTION_GEOMETRY =
    Localizer.getField("CONSTRUCTION_GEOMETRY");

  /**
   * Only stored and returned by this class; it stays null until setNewCoordinateSystem is called.
   */
  private CoordinateSystem _newCoordinateSystem = null;
  /**
   * Lets getManager append the load journal line only once per manager object; it is protected so
   * subclasses can read or reset it.
   */
  protected boolean _hasLoadBeenJournalled = false;

  public QuickManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * Expert property backed by the "3DCadDebuggingString" property; the setter writes the same key,
   * so both must keep the same name.
   */
  @StarBeanProperty(display="Debug 3D-CAD", hint="Debugging string flags", expert=true)
  public String get3DCadDebuggingString()
  {
    return getString("3DCadDebuggingString");
  }

  public void set3DCadDebuggingString(String value)
  {
    set("3DCadDebuggingString",value);
  }

  /**
   * Each subclass decides whether 3D-CAD actions may be activated.
   */
  public abstract boolean allow3DCadActionActivation();

  public QuickSimulationIterator getQuickSimulationIterator()
  {
    return (QuickSimulationIterator) getClientServerObject("QuickSimulationIterator");
  }

  /**
   * getManager appends this text directly after the simulation's journal symbol with no separator,
   * so it must form a valid journal expression on its own terms.
   */
  protected abstract String getLoadJournal();

  /**
   * Passes the base class itself as the lookup key.
   */
  public static QuickManager getManager(Simulation sim)
  {
    return QuickManager.getManager(sim,QuickManager.class);
  }

  /**
   * Returns null when sim.has gives nothing for clazz. Otherwise the first call for a given
   * manager object appends its load journal line and sets the flag, so later calls on that same
   * object add nothing. The cast assumes the object found for clazz is a QuickManager.
   */
  public static QuickManager getManager(Simulation sim,Class clazz)
  {
    if (sim.has(clazz) != null)
    {
      QuickManager qm = (QuickManager)sim.has(clazz);

      if (!qm.hasLoadBeenJournalled())
      {
        // The symbol and the load text are joined without any separator.
        String addToJournal = sim.asJournalSymbol() + qm.getLoadJournal();
        NeoJournal.getJournal(sim).add(addToJournal);
        qm.setLoadBeenJournalled(true);
      }

      return qm;
    }

    return null;
  }

  /**
   * Defaults to true; subclasses may override it.
   */
  public boolean isCheckCadInterferenceNeeded()
  {
    return true;
  }

  public boolean hasLoadBeenJournalled()
  {
    return _hasLoadBeenJournalled;
  }

  public void setLoadBeenJournalled(boolean journalled)
  {
    _hasLoadBeenJournalled = journalled;
  }

  public void setNewCoordinateSystem(CoordinateSystem coordinateSystem)
  {
    _newCoordinateSystem = coordinateSystem;
  }

  public CoordinateSystem getNewCoordinateSystem()
  {
    return _newCoordinateSystem;
  }

  public QuickSetupManager getQuickSetupManager()
  {
    return (QuickSetupManager)getClientServerObject("QuickSetupManager");
  }

  public QuickPartManager getQuickPartManager()
  {
    return (QuickPartManager) getClientServerObject("QuickParts");
  }

  public QuickSceneManager getQuickSceneManager()
  {
    return (QuickSceneManager)getClientServerObject("QuickSceneManager");
  }

  public AbstractQuickResultsManager getResultsManager()
  {
    return (AbstractQuickResultsManager)getClientServerObject("QuickResultsManager");
  }

  /**
   * Returns the results manager only when it is a QuickPostDataManager, and null otherwise.
   * journalChild depends on this.
   */
  @Deprecated
  public QuickPostDataManager getQuickPostDataManager()
  {
      if (getResultsManager() instanceof QuickPostDataManager) {
          return (QuickPostDataManager) getResultsManager();
      }
      return null;
  }

  /**
   *
   * @return Manager for Quick Part libraries
   */
  public QuickPartLibraryManager getQuickPartLibraryManager() {
    // Unlike the other sub-managers, this one is obtained through a server command on every call,
    // and the reply key "QuickPartLibraries" is resolved through the registry.
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    NeoProperty response = execute("GetQuickPartLibraryManager",args);
    return (QuickPartLibraryManager)response.getObject("QuickPartLibraries",this.getObjectRegistry());
  }

  /**
   * Construction objects come first, followed by only the leaf quick parts.
   * getQuickGeometryObjects uses the reverse order and includes every quick part. Each call builds
   * a new Vector, so callers may change it.
   */
  public Vector<QuickGeometryObject> getLeafQuickGeometryObjects()
  {
    Vector<QuickGeometryObject> leafGeomObjects =
      new Vector<QuickGeometryObject>();

    leafGeomObjects.addAll(getConstructionObjectManager().getObjects());
    leafGeomObjects.addAll(getQuickPartManager().getLeafQuickParts());

    return leafGeomObjects;
  }

  public Vector<QuickGeometryObject> getQuickGeometryObjects()
  {
    Vector<QuickGeometryObject> objects = new Vector<QuickGeometryObject>();
    objects.addAll(getQuickPartManager().getQuickParts());
    objects.addAll(getConstructionObjectManager().getObjects());

    return objects;
  }

  public Simulation getSimulation()
  {
    // The cast assumes this manager's parent is always a Simulation.
    return (Simulation) getParent();
  }

  public CadModel getCadModel()
  {
    return (CadModel)getClientServerObject("CadModel");
  }

  public Scene getScene()
  {
    return (Scene)getClientServerObject("Scene");
  }

  /**
   * The globally current scene is used only when it belongs to this manager's simulation. If no
   * scene is current, or it belongs to another simulation, this manager's own "Scene" object is
   * returned instead.
   */
  public Scene getCurrentScene()
  {
    Scene s = SceneUtils.getCurrentScene();
    if (s != null)
    {
      if (s.getSimulation().equals(getSimulation()))
      {
        return s;
      }
    }

    return getScene();
  }

  public boolean isPasteEnabled()
  {
    return getBoolean("IsPasteEnabled");
  }

  public boolean isQPSMultiEditEnabled()
  {
    return false;
  }

  /**
   * Delegates to the scene manager, so this fails if getQuickSceneManager returns null.
   */
  public QuickDrawableHandler getDrawableHandler()
  {
    return getQuickSceneManager().getDrawableHandler();
  }

  /**
   * The collection is copied into a Vector<ClientServerObject> because the helper takes that type.
   * The result is whatever the server puts under "Bounds".
   */
  public DoubleVector getSelectedBounds(
    Collection<QuickGeometryObject> selectedEntities)
  {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args,
                                              "SelectedEntities",
                                              new Vector<ClientServerObject>(selectedEntities));
    NeoProperty response = execute("GetQuickGeometryObjectSelectedBounds",args);
    return response.getDoubleVector("Bounds");
  }

  public QuickMeshOperationManager getQuickMeshOperationManager()
  {
   return (QuickMeshOperationManager) getClientServerObject("MeshOperations");
  }

  public ConstructionObjectManager getConstructionObjectManager()
  {
    return (ConstructionObjectManager) getClientServerObject("ConstructionObjects");
  }

  public String getConstructionObjectManagerName()
  {
    return CONSTRUCTION_GEOMETRY;
  }

  /**
   * This and the other null- or false-returning methods below are defaults for subclasses to
   * override.
   */
  public QuickManagerNode getManagerNode()
  {
    return null;
  }

  public QuickPhysicsManager getQuickPhysicsManager()
  {
    return (QuickPhysicsManager) getClientServerObject("QuickPhysicsManager");
  }

  public QuickEnvironmentSettings getEnvironmentSettings()
  {
    return null;
  }

  public QuickPartLibraryEditor getQuickPartLibraryEditor()
  {
    return null;
  }

  /**
   * Returns nothing to the caller. The journal entry holds only the bodies vector and is recorded
   * before the command runs.
   */
  public void createCadBodiesConstructionObjects(Vector<Body> bodies)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    NeoCommandHelper.addClientServerObjectsTo(args,"SelectedCadBodies",bodies);
    NeoJournableArgument argsArray[] =
      {new NeoJournalObjectVectorArg(bodies)};
    methodToJournal("createCadBodiesConstructionObjects",argsArray);
    execute("CreateCadBodiesConstructionObjects",args);
  }

  /**
   * Runs the command first, then resolves the reply key "CadBodyConstructionObject" to the client
   * object. It journals the display name together with the created object and its class.
   */
  public ConstructionObject createCadBodyConstructionObject(String displayName)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    args.put("DisplayName",displayName);
    NeoProperty response = execute("CreateCadBodyConstructionObject",args);
    ClientServerObjectKey newKey = response.getObjectKey("CadBodyConstructionObject",
      this.getObjectRegistry());
    ConstructionObject created = (ConstructionObject)newKey.getObject();

    NeoJournableArgument argsArray[] =
      {new NeoStringArg(displayName)};
    methodToJournal("createCadBodyConstructionObject",argsArray,created,ConstructionObject.class);

    return created;
  }

  /**
   * Follows the same create–resolve–journal order, reading the new part from the reply key
   * "CadBodyQuickPart".
   */
  public QuickPartInstance createCadBodyQuickPart(String displayName,
    ConstructionObject constructionObj)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    args.put("DisplayName",displayName);
    args.put("ConstructionObject",constructionObj);
    NeoProperty response = execute("CreateCadBodyQuickPart",args);
    ClientServerObjectKey newKey = response.getObjectKey("CadBodyQuickPart",
      this.getObjectRegistry());
    QuickPartInstance created = (QuickPartInstance)newKey.getObject();

    NeoJournableArgument argsArray[] =
      {new NeoStringArg(displayName),
       new NeoJournalObjectArg(constructionObj)};
    methodToJournal("createCadBodyQuickPart",argsArray,created,QuickPartInstance.class);

    return created;
  }

  /**
   * The duplicate is read from the reply key "DuplicateQuickPartInstance". The source instance is
   * journalled as an object argument after the display name.
   */
  public QuickPartInstance createDuplicateQuickPartInstance(String displayName,
    QuickPartInstance quickPartInst)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    args.put("DisplayName",displayName);
    args.put("QuickPartInstance",quickPartInst);
    NeoProperty response = execute("CreateDuplicateQuickPartInstance",args);
    ClientServerObjectKey newKey = response.getObjectKey("DuplicateQuickPartInstance",
      this.getObjectRegistry());
    QuickPartInstance duplicate = (QuickPartInstance)newKey.getObject();

    NeoJournableArgument argsArray[] =
      {new NeoStringArg(displayName),
       new NeoJournalObjectArg(quickPartInst)};
    methodToJournal("createDuplicateQuickPartInstance",argsArray,duplicate,QuickPartInstance.class);

    return duplicate;
  }

  /**
   * Returns the bodies listed under "ImportableBodies" in the server reply.
   */
  public Vector<Body> getImportableBodies()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    NeoProperty response = execute("GetImportableBodies",args);
    return response.getObjectVector("ImportableBodies",this.getObjectRegistry());
  }

  /**
   * This method translates the quick objects along the translation vector
   */
  public void translateQuickObjects(
                final Vector<QuickGeometryObject> objectsToTranslate,
                Vector translation,
                Vector units,
                CoordinateSystem csys)
  {
    // An empty list returns before any command runs or any journal entry is made, so a no-op
    // translation leaves the journal unchanged.
    if (objectsToTranslate.isEmpty())
    {
      return;
    }

    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args,
      "objectsToTranslate",objectsToTranslate);
    // The raw copy and the raw cast let an untyped units Vector be passed into
    // DoubleVectorWith3Units.
    Vector<?> unitsv = new Vector(units);
    DoubleVectorWith3Units unitsvec = new DoubleVectorWith3Units(
      new DoubleVector(translation),
      (Vector)unitsv,csys);
    // The unit-carrying vector is added under the key "translation" to the same argument bag that
    // is sent below.
    unitsvec.get("translation", args);
    args.put("CoordinateSystem",csys);

    execute("TranslateQuickObjects",args);

    // csys goes into the journal arguments directly, while the object vectors are wrapped in
    // NeoJournalObjectVectorArg.
    NeoJournableArgument argsArray[] =
      {new NeoJournalObjectVectorArg(objectsToTranslate),
       new DoubleVectorArg(translation),
       new NeoJournalObjectVectorArg(units),
       csys};
    methodToJournal("translateQuickObjects",argsArray);
  }

  /**
   * @deprecated This method uses radian units by default. Use the variant
   * taking angle units instead.
   */
  @Deprecated
  public void rotateQuickObjects(
                Vector<QuickGeometryObject> objectsToRotate,
                Vector axisVector,
                Vector units,
                double angle,
                Vector axisPosition,
                CoordinateSystem csys)
  {
      // Looks up the "radian" units and delegates, so angle is taken in radians. For example,
      // 1.5708 is roughly a quarter turn.
      Units radUnits = this.getSimulation().getUnitsManager().getUnits("radian");
      this.rotateQuickObjects(objectsToRotate, axisVector, units, angle, radUnits, axisPosition, csys);
  }

  /**
   * This method rotates the quick objects around the axis vector
   */
  public void rotateQuickObjects(
                final Vector<QuickGeometryObject> objectsToRotate,
                Vector axisVector,
                Vector units,
                double angle,
                Units angleUnits,
                Vector axisPosition,
                CoordinateSystem csys)
  {
    // As with translation, an empty selection sends no command and writes no journal entry.
    if (objectsToRotate.isEmpty())
    {
      return;
    }

    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args,
      "objectsToRotate",objectsToRotate);
    Vector<?> unitsv = new Vector(units);
    DoubleVectorWith3Units unitsvec = new DoubleVectorWith3Units(
      new DoubleVector(axisVector),
      (Vector)unitsv,csys);
    unitsvec.get("axisVector",args);
    // The axis position is sent as given, without the unit wrapping applied to the axis vector.
    args.put("AxisPosition",axisPosition);
    args.put("angle",angle);
    // The angle units travel separately from the angle value, so the server interprets the angle
    // with them.
    args.put("AngleUnits",angleUnits);
    args.put("CoordinateSystem",csys);
    execute("RotateQuickObjects",args);

    NeoJournableArgument argsArray[] =
      {new NeoJournalObjectVectorArg(objectsToRotate),
       new DoubleVectorArg(axisVector),
       new NeoJournalObjectVectorArg(units),
       new NeoDoubleArg(angle),
       new NeoJournalObjectArg(angleUnits),
       new DoubleVectorArg(axisPosition),
       csys};
    methodToJournal("rotateQuickObjects",argsArray);
  }

  /**
   * The result is cast to SolidBodyConstructionObject, but it is journalled with
   * ConstructionObject.class as its type.
   */
  public SolidBodyConstructionObject createConstructionObjectBoolean(
    String displayName,
    Vector<SolidBodyConstructionObject> unionSet)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    args.put("DisplayName",displayName);
    NeoCommandHelper.addClientServerObjectsTo(args,"UnionSet",unionSet);
    NeoProperty response = execute("CreateConstructionObjectBoolean",args);
    ClientServerObjectKey newKey =
      response.getObjectKey("BooleanResult",this.getObjectRegistry());
    SolidBodyConstructionObject created =
      (SolidBodyConstructionObject)newKey.getObject();

    NeoJournableArgument argsArray[] =
      {new NeoStringArg(displayName),
       new NeoJournalObjectVectorArg(unionSet)};
    methodToJournal("createConstructionObjectBoolean",argsArray,created,ConstructionObject.class);

    return created;
  }

  /**
   * The seed object is sent under "SeedObject". The new object comes from the reply key
   * "PatternResult".
   */
  public ConstructionObject createConstructionObjectPattern(
    String displayName,
    ConstructionObject seedObject)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    args.put("DisplayName",displayName);
    args.put("SeedObject",seedObject);
    NeoProperty response = execute("CreateConstructionObjectPattern",args);
    ClientServerObjectKey newKey =
      response.getObjectKey("PatternResult",this.getObjectRegistry());
    ConstructionObject created = (ConstructionObject)newKey.getObject();

    NeoJournableArgument argsArray[] =
      {new NeoStringArg(displayName),
       new NeoJournalObjectArg(seedObject)};
    methodToJournal("createConstructionObjectPattern",argsArray,created,ConstructionObject.class);

    return created;
  }

  /**
   * Returns the objects the server currently lists under "CopiedObjects".
   */
  public Vector<QuickGeometryObject> getCopiedQuickObjects()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    NeoProperty response = execute("GetCopiedQuickObjects",args);
    return response.getObjectVector("CopiedObjects",this.getObjectRegistry());
  }

  /**
   * An empty list returns early. The journal arguments are built before the command, but the entry
   * is recorded only after execute returns.
   */
  public void copyQuickObjects(Vector<QuickGeometryObject> objectsToCopy)
  {
    if (objectsToCopy.isEmpty())
    {
      return;
    }

    NeoJournableArgument argsArray[] = {new NeoJournalObjectVectorArg(objectsToCopy)};
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    NeoCommandHelper.addClientServerObjectsTo(args,"ObjectsToCopy",objectsToCopy);
    execute("CopyQuickObjects",args);
    methodToJournal("copyQuickObjects",argsArray);
  }

  /**
   * The translation is sent with its units under "TranslationVec". An empty object list returns
   * before anything is sent or journalled.
   */
  public void deepcopyQuickObjects(Vector<QuickGeometryObject> objectsToDeepcopy,
                                   Vector<Double> translation,
                                   final Vector<Units> units,
                                   CoordinateSystem csys                )
  {
    if (objectsToDeepcopy.isEmpty())
    {
      return;
    }

    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    NeoCommandHelper.addClientServerObjectsTo(args,"objectsToDeepcopy",objectsToDeepcopy);
    DoubleVectorWith3Units unitsvec =
      new DoubleVectorWith3Units(new DoubleVector(translation),
                                 units,
                                 csys);
    unitsvec.get("TranslationVec",args);
    execute("DeepCopyQuickObjects",args);

    NeoJournableArgument argsArray[] =
      {new NeoJournalObjectVectorArg(objectsToDeepcopy),
       new DoubleVectorArg(translation),
       new NeoJournalObjectVectorArg(units),
       csys};
    methodToJournal("deepcopyQuickObjects",argsArray);
  }

  public void pasteQuickObjects()
  {
    // With no face, only "QuickManager" is sent and the journal gets an empty argument list, so
    // the empty DoubleVector has no effect.
    this.pasteQuickObjects(null,new DoubleVector());
  }

  /**
   * The selection point is sent only when a face is given. The journal records face and point only
   * when both are non-null, so a face without a point is sent but journalled with no arguments.
   */
  public void pasteQuickObjects(QuickGeometryObjectCadFace qpcf,DoubleVector sp)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    if (qpcf != null)
    {
      args.put("QuickGeometryObjectCadFace",qpcf);
      if (sp != null)
      {
        args.put("SelectionPoint",sp);
      }
    }
    execute("PasteQuickObjects",args);
    NeoJournableArgument argsArray[];
    if (qpcf != null && sp != null)
    {
      // The face object is itself journable and is placed in the array directly.
      argsArray = new NeoJournableArgument[] {qpcf,new DoubleVectorArg(sp)};
    }
    else
    {
      argsArray = new NeoJournableArgument[] {};
    }
    methodToJournal("pasteQuickObjects",argsArray);
  }

  //This is created for IDF and not CAD library Parts!
  public void exportIDFQuickPartToLibrary(Vector<QuickPartInstance> parts,
                                       String name,
                                       String tag,
                                       String libraryName,
                                       String path)
  {
    //do nothing
  }

  /**
   * A null name or tag becomes an empty string before it is both sent and journalled, so the
   * journal never records null for them. For example, name null and tag "x" send PartName "" and
   * TagName "x".
   */
  public void exportQuickPartToLibrary(Vector<QuickPartInstance> parts,
                                       String name,
                                       String tag,
                                       String libraryName,
                                       String path)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    NeoCommandHelper.addClientServerObjectsTo(args,"QuickParts",parts);
    args.put("LibraryName",libraryName);
    args.put("Path",path);
    if (name != null)
    {
      args.put("PartName",name);
    }
    else
    {
      name = new String();
      args.put("PartName",name);
    }
    if (tag != null)
    {
      args.put("TagName",tag);
    }
    else
    {
      tag = new String();
      args.put("TagName",tag);
    }
    execute("ExportQuickPartToLibrary",args);

    NeoJournableArgument argsArray[] =
      {new NeoJournalObjectVectorArg(parts),
       new NeoStringArg(name),
       new NeoStringArg(tag),
       new NeoStringArg(libraryName),
       new NeoStringArg(path)};
    methodToJournal("exportQuickPartToLibrary",argsArray);
  }

  //This is for IDF and not CAD library Parts!
  public void updateIDFLibraryQuickPart(QuickPartInstance part,
                                     String name,
                                     String tag,
                                     int type,
                                     int index,
                                     String libraryName)
  {
    //do nothing.
  }

  /**
   * Applies the same null-to-empty-string rule as the export method.
   */
  public void updateLibraryQuickPart(QuickPartInstance part,
                                     String name,
                                     String tag,
                                     int type,
                                     int index,
                                     String libraryName)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager", this);
    args.put("QuickPart",part);
    if (name != null)
    {
      args.put("PartName",name);
    }
    else
    {
      name = new String();
      args.put("PartName",name);
    }
    if (tag != null)
    {
      args.put("TagName",tag);
    }
    else
    {
      tag = new String();
      args.put("TagName",tag);
    }
    // type and index are sent as plain integers and journalled with NeoIntArg.
    args.put("Type",type);
    args.put("Index",index);
    args.put("LibraryFullName",libraryName);

    NeoJournableArgument argsArray[] =
      {new NeoJournalObjectArg(part),
       new NeoStringArg(name),
       new NeoStringArg(tag),
       new NeoIntArg(type),
       new NeoIntArg(index),
       new NeoStringArg(libraryName)};
    // Unlike most methods here, the journal entry is written before the command runs.
    methodToJournal("updateLibraryQuickPart",argsArray);
    this.execute("UpdateLibraryQuickPart", args);
  }

  @Override
  public Collection<Object> getChildren()
  {
    Vector<Object> objects = new Vector<Object>();

    objects.add(getQuickSetupManager());
    objects.add(new QuickParameters(this));
    objects.add(getConstructionObjectManager());
    objects.add(getQuickPartManager());
    // When a mesh operation manager exists, its children are added directly instead of the manager
    // itself.
    if (getQuickMeshOperationManager() != null)
    {
      objects.addAll(getQuickMeshOperationManager().getChildren());
    }
    objects.add(getQuickSceneManager());
    objects.add(getResultsManager());

    return objects;
  }

  /**
   * Linear search over every quick part and each of its surfaces. It returns the first
   * QuickPartSurface whose part surfaces contain pSurf, or null if none does.
   */
  public QuickPartSurface getQuickPartSurface(PartSurface pSurf)
  {
    for (QuickPart qp : getQuickPartManager().getQuickParts())
    {
      for (QuickPartSurface qps : qp.getQuickPartSurfaces())
      {
        if (qps.getPartSurfaces().contains(pSurf))
          return qps;
      }
    }
    return null;
  }

  public abstract Vector<FileChooserAction> getImportPartActions();

  /**
   * Defaults to an empty list; subclasses may add geometry import actions.
   */
  public Vector<FileChooserAction> getImportGeometryActions()
  {
    return new Vector<FileChooserAction>();
  }

  public abstract Vector<QuickManagerAction> getImportLibraryQuickPartAction(boolean enabledOnly);

  public abstract void loadQuickPartLibrary();

  public abstract boolean needExportQuickPartToLibrary();

  public abstract Vector<QuickManagerAction> getNewQuickPartActions(boolean enabledOnly);

  /**
   * Wraps the shared NewConstructionObjectAction instance from SystemAction; the cast assumes that
   * action is a QuickManagerAction.
   */
  public Vector<QuickManagerAction> getNewConstructionObjectActions()
  {
    Vector<QuickManagerAction> actions = new Vector<QuickManagerAction>();
    actions.add((QuickManagerAction)SystemAction.get(NewConstructionObjectAction.class));
    return actions;
  }

  public Vector<QuickManagerAction> getPasteActions()
  {
    Vector<QuickManagerAction> actions = new Vector<QuickManagerAction>();
    // Also returns a single shared action, QuickPasteAction, cast to QuickManagerAction.
    actions.add((QuickManagerAction)SystemAction.get(QuickPasteAction.class));
    return actions;
  }

  public abstract StarExplorerPanel getView();

  public abstract Vector<QuickManagerActionBase> getCadFaceActions();

  public abstract Vector<QuickManagerActionBase> getQuickPartSurfaceActions();

  /**
   * The journal entry is written before the "QuickSummarize" command runs.
   */
  public void summarize()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    this.methodToJournal("summarize");
    this.execute("QuickSummarize",args);
  }

  /**
   * The subject is journalled as an object argument after the interference check has run.
   */
  public void checkInterference(ClientServerObject subject)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager", this);
    args.put("Subject", subject);
    this.execute("CheckInterference", args);

    NeoJournableArgument [] argsArray =
      {new NeoJournalObjectArg(subject)};
    this.methodToJournal("checkInterference", argsArray);
  }

  /**
   * "QuickManagerUpdate" runs before the journal entry. quickFullUpdate follows the same order
   * with the full-update command.
   */
  public void quickUpdate()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    this.execute("QuickManagerUpdate",args);
    this.methodToJournal("quickUpdate");
  }

  public void quickFullUpdate()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    this.execute("QuickManagerFullUpdate",args);
    this.methodToJournal("quickFullUpdate");
  }

  /**
   * Sends "DisconnectQuickManagerFromSimTree" and then journals the call.
   */
  public void disconnectFromSimTree()
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickManager",this);
    this.execute("DisconnectQuickManagerFromSimTree",args);
    this.methodToJournal("disconnectFromSimTree");
  }

  public boolean showRepairInvalidBodyOption()
  {
    return false;
  }

  public boolean showRemoveRedundantTopologyOption()
  {
    return false;
  }

  public boolean getRepairInvalidBodyOption()
  {
    return false;
  }

  public boolean getRemoveRedundantTopologyOption()
  {
    return false;
  }

  public boolean requireSceneReset()
  {
    return false;
  }

  @Override
  public String journalChild(ClientServerObject child)
  {
    // Builds the journal expression for a child as this manager's symbol plus the matching getter
    // call, comparing by identity. Children with no match fall back to the superclass, which
    // replaces the whole string.
    String j = asJournalSymbol() + ".";

    if (child == getQuickPartManager())
    {
      j += "getQuickPartManager()";
    }
    else if (child == getConstructionObjectManager())
    {
      j += "getConstructionObjectManager()";
    }
    else if (child == getDrawableHandler())
    {
      j += "getDrawableHandler()";
    }
    else if (child == getQuickSceneManager())
    {
      j += "getQuickSceneManager()";
    }
    else if (child == getQuickPostDataManager())
    {
      j += "getQuickPostDataManager()";
    }
    else if (child == getResultsManager())
    {
      j += "getResultsManager()";
    }
    else if (child == getQuickSimulationIterator())
    {
      j += "getQuickSimulationIterator()";
    }
    else
    {
      j = super.journalChild(child);
    }

    return j;
  }
}
