package star.quickobjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.UserException;
import star.common.Simulation;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.vis.QuickGeometryObjectCadEdge;
import star.quickobjects.vis.QuickGeometryObjectCadFace;

/**
 * The Quick Part Manager.
 */
@StarBean(display = "QuickParts", hint = "Quick parts manager")
public class QuickPartManager extends QuickObjectManager {
  @StarField(" Extract Volume")
  public static final String EXTRACT_VOLUME = Localizer.getField("EXTRACT_VOLUME");
  
  /**
   * Constructor
   */
  public QuickPartManager(ClientServerObjectKey id) {
    super(id);
  }

  public QuickManager getQuickManager() {
    // The parent is either the QuickManager or a QuickPart. For a nested manager this walks up
    // through each part's own manager until it reaches the QuickManager. Any other parent type
    // throws ClassCastException.
    if (getParent() instanceof QuickManager)
      return (QuickManager)getParent();
    else
    {
      QuickPart qp = (QuickPart)getParent();
      return qp.getPartManager().getQuickManager();
    }
  }

  /**
   * Gets the Quick Part definition manager
   * @return {@link QuickPartDefinitionManager}
   */
  public QuickPartDefinitionManager getQuickPartDefinitionManager()
  { return (QuickPartDefinitionManager) getClientServerObject("QuickPartDefinitionManager");}

  public boolean isRoot() { return true; }

  public QuickPart getParentQuickPart() { return null; }

  /**
   * Depends on getQuickManager, so it carries the same rule about the parent type.
   */
  public Simulation getSimulation() { return getQuickManager().getSimulation(); }

  /**
   * Gets the Quick Part with the given name or null.
   * If more than one Quick Part has the same name, only one unspecified is returned.
   */
  public QuickPart getQuickPart(String name) {
    // A missing name gives null, because the cast passes null through. An object of another type
    // throws ClassCastException.
    return (QuickPart)getObject(name);
  }

  /**
   * Gets the Quick Part Instance with the given name or null.
   * If more than one Quick Part Instance has the same name, only one unspecified is returned.
   */
  public QuickPartInstance getQuickPartInstance(String name) {
    // The same lookup as getQuickPart; a name that belongs to a plain part throws
    // ClassCastException.
    return (QuickPartInstance) getObject(name);
  }

  /**
   * Gets the Collection of Quick Parts managed by this manager.
   */
  public Collection<QuickPart> getQuickParts() {
    // Returns a new Vector, so changing it does not change the manager. Every managed object must
    // be a QuickPart, or the cast throws.
    Vector<QuickPart> parts = new Vector<QuickPart>();
    for (QuickObject part : this.getObjects()){
      parts.add((QuickPart)part);
    }
    return parts;
  }

  /**
   * Gets the leaf Quick Parts of all Quick Parts managed by this manager.
   */
  public Collection<QuickPart> getLeafQuickParts() {
    // Leaves are collected part by part, in the order of getQuickParts. Duplicates are not
    // removed.
    List<QuickPart> leafParts = new ArrayList<QuickPart>();
    for (QuickPart qp : getQuickParts()){
      // get leaf qps for this qp
      for (QuickPart subPart : qp.getLeafQuickParts()) {
        leafParts.add(subPart);
      }
    }
    return leafParts;
  }

  /**
   * Creates Quick Part surfaces from the specified CAD Faces, with the given name.
   * @param cadFaces the CAD Faces.
   * @param name the name of the CAD Face.
   */
  public void createQuickPartSurfaces(Vector cadFaces, String name) {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "CadFaces", cadFaces);
    args.put("CadFaceName", name);
    args.put("QuickPartManager", this);

    // Journaled before the command runs, with the faces and name in the same order as the command
    // arguments.
    NeoJournableArgument[] argsArray =
        {new NeoJournalObjectVectorArg(cadFaces),
         new NeoStringArg(name)};
    methodToJournal("createQuickPartSurfaces", argsArray);

    execute("CreateQuickPartSurfaces", args);

  }

  /**
   * Removes the specified Quick Part.
   * @param part the Quick Part to be removed.
   */
  public void removeQuickPart(QuickPart part) {
    Vector<QuickPart> v = new Vector<QuickPart>();
    // Wrapped so that a single removal runs as one RemoveQuickParts command and is journaled as
    // removeQuickParts.
    v.add(part);
    removeQuickParts(v);
  }

  /**
   * Removes the Quick Parts specified in partsVec.
   * @param partsVec vector of Quick Parts to be removed.
   */
  public void removeQuickParts(Vector<QuickPart> partsVec) {
    NeoJournableArgument[] argsArray =
    {new NeoJournalObjectVectorArg(partsVec)};
    methodToJournal("removeQuickParts",argsArray);

    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickParts", partsVec);
    args.put("QuickPartManager", this);
    execute("RemoveQuickParts", args);
  }

  /**
   * Composites a selection of Quick Parts into a root Quick Part.
   * @param quickParts Collection of Quick Parts to composite.
   */

  public void compositeQuickParts(Collection<QuickPart> quickParts) {
    NeoJournableArgument[] argsArray =
      {new NeoJournalObjectVectorArg(quickParts)};
    methodToJournal("compositeQuickParts",argsArray);

    NeoProperty args = new NeoProperty();
    args.put("QuickPartManager", this);
    // Copied into a Vector, the form passed to addClientServerObjectsTo throughout this class. The
    // caller's collection is not handed on.
    Vector<QuickPart> v = new Vector<QuickPart>(quickParts);
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickParts",  v);
    execute("CompositeQuickParts", args);
  }

  /**
   * Extracts the volume of the construction object as a new QuickPart.
   * @param co the construction object to be extracted.
   * @return {@link QuickPartWithDefinition}, or null if none was created
   */
  public QuickPartWithDefinition extractVolume(ConstructionObject co) {
    NeoJournableArgument[] argsArray =
      {new NeoJournalObjectArg(co)};
     methodToJournal("extractVolume",argsArray);

     NeoProperty args = new NeoProperty();
     args.put("ConstructionObject", co);
     // The localized EXTRACT_VOLUME text is sent as the display name for the new part.
     args.put("DisplayName", EXTRACT_VOLUME);
     NeoProperty response = execute("QuickExtractVolume", args);

     // The server may create no part. In that case the response has no "QuickPart" key and this
     // returns null.
     if (response.containsKey("QuickPart"))
     {
       ClientServerObjectKey newKey = response.getObjectKey("QuickPart",getObjectRegistry());
       return (QuickPartWithDefinition)newKey.getObject();
     }
     return null;
  }

  /**
   * Extracts a volume from a composite body of Quick Parts.
   * @param quickParts the list of Quick Parts, for which the volume needs to be extracted.
   * @param openFaces the optional list of open faces for the sealing a sub-volume.
   * @param openEdges the optional list of open edges for the sealing a sub-volume.
   * @return {@link QuickPartWithDefinition}
   * @deprecated use extractVolumeWithCO(Vector<QuickGeometryObject> quickObjects, Vector<QuickGeometryObjectCadFace> openFaces, Vector<QuickGeometryObjectCadEdge> openEdges).
   */
  @Deprecated
  public QuickPartWithDefinition extractVolume(Vector<QuickPart> quickParts,
                                      Vector<QuickGeometryObjectCadFace> openFaces, Vector<QuickGeometryObjectCadEdge> openEdges) {
    NeoJournableArgument[] argsArray =
    {new NeoJournalObjectVectorArg(quickParts),
     new NeoJournalObjectVectorArg(openFaces),
     new NeoJournalObjectVectorArg(openEdges)};
    methodToJournal("extractVolume",argsArray);
    
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickParts", quickParts);
    NeoCommandHelper.addClientServerObjectsTo(args, "OpenFaces", openFaces);
    NeoCommandHelper.addClientServerObjectsTo(args, "OpenEdges", openEdges);
    args.put("DisplayName", EXTRACT_VOLUME);
    NeoProperty response = execute("QuickExtractVolume", args);

    // Unlike the single-object overload, this does not check for the "QuickPart" key.
    ClientServerObjectKey newKey = response.getObjectKey("QuickPart",getObjectRegistry());
    return (QuickPartWithDefinition)newKey.getObject();
  }
  
  /**
   * Extracts a volume from a composite body of quickGeometryObject objects.
   * @param quickObjects the list of QuickGeometryObject objects, for which the volume needs to be extracted.
   * @param openFaces the optional list of open faces for the sealing a sub-volume.
   * @param openEdges the optional list of open edges for the sealing a sub-volume.
   * @return {@link QuickPartWithDefinition}
   */
  public QuickPartWithDefinition extractVolumeWithCO(Vector<QuickGeometryObject> quickObjects,
                                      Vector<QuickGeometryObjectCadFace> openFaces, Vector<QuickGeometryObjectCadEdge> openEdges) {
    NeoJournableArgument[] argsArray =
    {new NeoJournalObjectVectorArg(quickObjects),
     new NeoJournalObjectVectorArg(openFaces),
     new NeoJournalObjectVectorArg(openEdges)};
    methodToJournal("extractVolumeWithCO",argsArray);
    
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "QuickGeomteryObjects", quickObjects);
    NeoCommandHelper.addClientServerObjectsTo(args, "OpenFaces", openFaces);
    NeoCommandHelper.addClientServerObjectsTo(args, "OpenEdges", openEdges);
    args.put("DisplayName", EXTRACT_VOLUME);
    NeoProperty response = execute("QuickExtractVolume", args);

    ClientServerObjectKey newKey = response.getObjectKey("QuickPart",getObjectRegistry());
    return (QuickPartWithDefinition)newKey.getObject();
  }

  /**
   * Suppresses the EV volumes specified.
   * @param evQPs the volumes to be suppressed.
   */
  public void suppressExtractVolume(Vector<QuickPartWithDefinition> evQPs) {
    NeoJournableArgument[] argsArray =
      {new NeoJournalObjectVectorArg(evQPs)};
    methodToJournal("suppressExtractVolume",argsArray);
    NeoProperty args = new NeoProperty();
    // Only the volumes are sent; the manager itself is not part of the command.
    NeoCommandHelper.addClientServerObjectsTo(args, "EVQuickParts", evQPs);
    execute("QuickSuppressExtractVolume", args);
  }

  /**
   * Unsuppresses the EV volumes specified.
   * @param evQPs the volumes to be unsuppressed.
   */
  public void unsuppressExtractVolume(Vector<QuickPartWithDefinition> evQPs) {
    NeoJournableArgument[] argsArray =
      {new NeoJournalObjectVectorArg(evQPs)};
    methodToJournal("unsuppressExtractVolume",argsArray);
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, "EVQuickParts", evQPs);
    execute("QuickUnsuppressExtractVolume", args);
  }
  
  @StarField("Undefined because body is split by cutout interaction")
  public static final String CUTOUT_SPLIT = Localizer.getField("CUTOUT_SPLIT");
  @StarField("Undefined because body is consumed by cutout interaction")
  public static final String CUTOUT_CONSUME = Localizer.getField("CUTOUT_CONSUME");
  @StarField("Undefined because body is split by subtract interaction")
  public static final String SUBTRACT_SPLIT = Localizer.getField("SUBTRACT_SPLIT");
  @StarField("Undefined because body is consumed by subtract interaction")
  public static final String SUBTRACT_CONSUME = Localizer.getField("SUBTRACT_CONSUME");
  @StarField("Cutout interaction failed")
  public static final String CUTOUT_FAILURE = Localizer.getField("CUTOUT_FAILURE");
  

  public void showError( NeoProperty props )
  {
    String quickPartName = props.getString("QuickPartName");
    
    // ErrorType 1 to 5 select the cutout and subtract messages. Any other value leaves the
    // description empty, so the message becomes "name: ".
    int errorType = props.getInt("ErrorType");
    String errorDescription = "";
    switch (errorType)
    {
      case 1:
        errorDescription = CUTOUT_SPLIT;
        break;
      case 2:
        errorDescription = CUTOUT_CONSUME;
        break;
      case 3:
        errorDescription = SUBTRACT_SPLIT;
        break;
      case 4:
        errorDescription = SUBTRACT_CONSUME;
        break;
      case 5:
        errorDescription = CUTOUT_FAILURE;
        break;
      default:
        break;
    }

    // For example, ErrorType 3 on a part named "Block" gives "Block: " followed by the localized
    // SUBTRACT_SPLIT text.
    errorDescription = quickPartName + ": " + errorDescription;
    
    // Reported through the error manager rather than thrown, so the caller carries on.
    NeoErrorManager.getSingleton().notify( new UserException(errorDescription) );
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    // Identity match: only this manager's own definition manager is journaled through its getter.
    if (child == getQuickPartDefinitionManager()) {
      j += ("getQuickPartDefinitionManager()");
    } else if (child instanceof QuickPartInstance) {
      j = child.getTypeCast(asJournalSymbol() + ".getQuickPartInstance(" + child.getAsStringArg() + ")");
    } else {
      j = child.getTypeCast(asJournalSymbol() + ".getQuickPart(" + child.getAsStringArg() + ")");
    }

    return j;
  }
}
