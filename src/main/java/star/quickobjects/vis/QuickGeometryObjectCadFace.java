package star.quickobjects.vis;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.common.Vector3;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPartSurface;

/**
 * Client-side handle for a CAD face of a quick geometry object. Queries and moves are server
 * commands keyed by this face.
 */
public abstract class QuickGeometryObjectCadFace extends QuickVisObject
{
  @StarField("Cad Face")
  private static final String VIS_OBJECT_TYPE_NAME = Localizer.getField("VIS_OBJECT_TYPE_NAME");

  @StarField("%s Face: %s:%s")
  private static final String CAD_FACE_LABEL_WITH_NAME = Localizer.getField("CAD_FACE_LABEL_WITH_NAME");

  @StarField("%d %s Faces")
  private static final String CAD_FACES_LABEL = Localizer.getField("CAD_FACES_LABEL");

  @StarField("%s Construction Geometry Faces, %d QuickPart Faces")
  private static final String MIXED_CAD_FACES_LABEL = Localizer.getField("MIXED_CAD_FACES_LABEL");

  public QuickGeometryObjectCadFace(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * {@inheritDoc}
   */
  public String getVisObjectTypeName()
  {
    return VIS_OBJECT_TYPE_NAME;
  }

  /**
   * Return the CadFaceManager for this QuickGeometryObjectCadFace.
   */
  public QuickGeometryObjectCadFaceManager getCadFaceManager()
  {
    // Casts the parent, so this face must sit under a QuickGeometryObjectCadFaceManager.
    return (QuickGeometryObjectCadFaceManager) getParent();
  }

  /**
   * Return the quick part surface names for the input collection of cad faces
   * @return Vector of QuickPartSurface names for this QuickGeometryObjectCadFace.
   * @param cadFaces
   */
  static public Collection<String> getQuickPartSurfaceNames(Collection<QuickGeometryObjectCadFace> cadFaces)
  {
    Vector<String> qpsNames = new Vector<String>();

    // Empty input returns an empty Vector without a server call.
    if (cadFaces.isEmpty())
      return qpsNames;

    // Get the QuickGeometryObjectCadFaceManager from the first cad face
    QuickGeometryObjectCadFace cf = cadFaces.iterator().next();
    // The first face's manager resolves surfaces for the whole collection, so all faces are taken
    // to share that manager.
    QuickGeometryObjectCadFaceManager cfm = cf.getCadFaceManager();

    Vector<star.quickobjects.QuickPartSurface> vQPS = cfm.getCadFacesQuickPartSurfaces(cadFaces);
    for (star.quickobjects.QuickPartSurface qps : vQPS)
    {
      // One name per returned surface, in server order, not one per face.
      qpsNames.add(qps.getPresentationName());
    }
    return qpsNames;
  }

  /**
   * Get the assigned name for the collection of cad faces.
   * @param cadFaces
   */
  static public String getAssignedName(Collection<QuickGeometryObjectCadFace> cadFaces)
  {
    String name = new String();
    // Empty input gives an empty label, not null.
    if (cadFaces.isEmpty())
    {
      return name;
    }

    // Special case for mixed selection of QuickGeometryObjectCadFace
    // -  name each separately, giving count and type for number of Faces
    if (cadFaces.size() > 1)
    {
      // Owners of neither kind add to neither count. The mixed label is used only when both counts
      // are nonzero, e.g. 1 construction face and 2 QuickPart faces.
      int numCO = 0;
      int numQP = 0;
      for (QuickGeometryObjectCadFace cf : cadFaces)
      {
        star.quickobjects.QuickGeometryObject go = cf.getQuickGeometryObject();
        if (go instanceof star.quickobjects.ConstructionObject)
        {
          numCO++;
        }
        else if (go instanceof star.quickobjects.QuickPart)
        {
          numQP++;
        }
      }
      if (numCO > 0 && numQP > 0)
      {
        name = String.format(MIXED_CAD_FACES_LABEL, numCO, numQP);
        return name;
      }
    }

    // We know that all CAD faces have the same type name
    QuickGeometryObjectCadFace cf = cadFaces.iterator().next();

    // Quick part surfaces which include the selected faces
    Vector<QuickPartSurface> vQPS = cf.getCadFaceManager().getCadFacesQuickPartSurfaces(cadFaces);

    // Single quick part surface
    if (vQPS.size() == 1)
    {
      // The named label depends on the surfaces touched, not on the face count. Three faces on one
      // surface still get it, using the first face's owner and that one surface.
      String entityName = cf.getQuickGeometryObject().getPresentationName();
      name = String.format(CAD_FACE_LABEL_WITH_NAME, cf.getTypeName(), entityName, vQPS.iterator().next().getPresentationName());
    }
    else
    {
      // Zero or several surfaces give the count label, e.g. 3 faces over 2 surfaces give "3 <type>
      // Faces".
      name = String.format(CAD_FACES_LABEL, cadFaces.size(), cf.getTypeName());
    }
    return name;
  }

  /**
   * Get all cad faces for the QuickGeometryObject that are contiguous with this QuickGeometryObjectCadFace.
   * @return Vector of Cad Faces which are contiguous with this cad Face.
   */
  public Vector<QuickGeometryObjectCadFace> getContiguousCadFaces()
  {
    // Journaled before the query is sent. The returned faces are resolved in this face's object
    // registry.
    methodToJournal("getContiguousCadFaces");

    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);
    NeoProperty response = execute("GetContiguousCadFaces", args);

    return response.getObjectVector("CadFaces", getObjectRegistry());
  }

  /**
   * <p>Set the coordinate system of the QuickGeometryObject owning this face to align with
   * the center of the face.</p>
   */
  public void setOriginReferenceCenterOfFace()
  {
    // Delegating with null journals the no-argument form, so a replay calls this overload.
    setOriginReferenceCenterOfFace(null);
  }

  /**
   * <p>Set the coordinate system of the QuickGeometryObject owning this face to align with
   * the center of the face.</p>
   * <p>When the reference {@link QuickGeometryObject quickGeomObj} is not null, it is passed
   * along with the request.</p>
   * @param quickGeomObj A reference {@link QuickGeometryObject quickGeomObj}, default is null.
   */
  public void setOriginReferenceCenterOfFace(QuickGeometryObject quickGeomObj)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObjectCadFace", this);

    // A reference object goes into both the request and the journal. Without one, the no-argument
    // method is journaled.
    if (quickGeomObj != null)
    {
      args.put("QuickGeometryObject", quickGeomObj);
      NeoJournableArgument[] argsArray =
      {
        new NeoJournalObjectArg(quickGeomObj)
      };
      methodToJournal("setOriginReferenceCenterOfFace", argsArray);
    }
    else
    {
      methodToJournal("setOriginReferenceCenterOfFace");
    }

    execute("SetOriginReferenceCenterOfFace", args);
  }

  /**
   * Get the Cad Face.
   */
  public star.cadmodeler.Face getFace()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);
    NeoProperty response = execute("Get3DCadFace", args);
    if (response.containsKey("Face"))
    {
      star.cadmodeler.CadModel cadModel = (star.cadmodeler.CadModel) response.getObject("CadModel", this.getObjectRegistry());
      star.cadmodeler.Face face = (star.cadmodeler.Face) cadModel.getCadObjectRepository().getCadObject(response, "Face");
      return face;
    }

    return null;
  }

  /**
   * Preset a distance from the target for the objectsToMove.
   * Does nothing when objectsToMove is empty.
   * @param targetVisObj The QuickVisObject we're moving relative to
   * @param objectsToMove The QuickGeometryObjects to move.
   * @param distance distance from the target
   */
  public void setTargetObjectsDistance(QuickVisObject targetVisObj, Collection<QuickGeometryObject> objectsToMove, double distance)
  {
    // Empty input returns before anything is journaled or sent.
    if (objectsToMove.isEmpty())
      return;

    NeoProperty args = new NeoProperty();

    args.put("Distance", distance);
    args.put("RefFace", this);
    args.put("TargetVisObj", targetVisObj);
    // The request gets a new Vector copy of the objects, while the journal records the collection
    // as passed.
    NeoCommandHelper.addClientServerObjectsTo(args, "ObjectsToMove", new Vector<QuickGeometryObject>(objectsToMove));

    // Journal arguments follow the parameter order so a replay matches this signature. The server
    // request is keyed by name instead.
    NeoJournableArgument[] argsArray =
    {
      new NeoJournalObjectArg(targetVisObj),
      new star.base.neo.NeoJournalObjectVectorArg(objectsToMove),
      new star.base.neo.NeoDoubleArg(distance)
    };


    methodToJournal("setTargetObjectsDistance", argsArray);
    // This face is sent as RefFace, and the objects move relative to targetVisObj by distance.
    execute("MoveTargetObjects", args);
  }

  /**
   * Preset a rotation angle for the target objectsToMove.
   * Does nothing when objectsToMove is empty.
   * @param targetVisObj The VisObject we're moving.
   * @param objectsToMove The QuickGeometryObjects to rotate.
   * @param angle rotation angle
   */
  public void setTargetObjectsAngle(QuickVisObject targetVisObj, Collection<QuickGeometryObject> objectsToMove, double angle)
  {
    // Empty input returns before anything is journaled or sent.
    if (objectsToMove.isEmpty())
      return;

    NeoProperty args = new NeoProperty();

    args.put("Angle", angle);
    args.put("RefFace", this);
    args.put("TargetVisObj", targetVisObj);
    NeoCommandHelper.addClientServerObjectsTo(args, "ObjectsToMove", new Vector<QuickGeometryObject>(objectsToMove));

    NeoJournableArgument[] argsArray =
    {
      new NeoJournalObjectArg(targetVisObj),
      new star.base.neo.NeoJournalObjectVectorArg(objectsToMove),
      new star.base.neo.NeoDoubleArg(angle)
    };

    // Same journal order as setTargetObjectsDistance, with the angle last.
    methodToJournal("setTargetObjectsAngle", argsArray);
    execute("RotateTargetObjects", args);
  }

  /**
   * Determine whether this cad face is a planar face.
   * @return true if the face is planar
   */
  public boolean isPlanar()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);
    NeoProperty response = execute("IsQuickCadFacePlanar", args);
    // No default here; the reply must carry IsPlanar.
    return response.getBoolean("IsPlanar");
  }

  /**
   * Gets the Cad Face Normal.
   */
  public Vector3 getFaceNormal()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);

    NeoProperty response = execute("GetQuickCadFaceNormal", args);

    DoubleVector normal = response.getDoubleVector("FaceNormal");
    return new Vector3(normal.toDoubleArray());
  }

  /**
   * Gets the Cad Face Center.
   */
  public Vector3 getFaceCenter()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);

    NeoProperty response = execute("GetQuickCadFaceCenter", args);

    DoubleVector normal = response.getDoubleVector("FaceCenter");
    return new Vector3(normal.toDoubleArray());
  }

  /**
   * Gets a Cad Face Reference Direction on the Face.
   * This can be used to get a consistent point of reference related to the face.
   */
  public Vector3 getFaceRefDirection()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);

    NeoProperty response = execute("GetQuickCadFaceRefDirection", args);

    DoubleVector refDirection = response.getDoubleVector("FaceRefDirection");
    return new Vector3(refDirection.toDoubleArray());
  }

  /**
   * Check whether a coordinate system exists on this face.
   */
  public boolean hasCoordinateSystem()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);
    NeoProperty response = execute("CadFaceHasCoordinateSystem", args);
    // A reply without HasCSYS reads as no coordinate system.
    if (response.containsKey("HasCSYS"))
      return response.getBoolean("HasCSYS");

    return false;
  }

  /**
   * Check whether this face is valid for a coordinate system.
   */
  public boolean isValidFaceForCoordinateSystem()
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);
    NeoProperty response = execute("IsValidFaceForCoordinateSystem", args);
    // A reply without IsValidFace reads as not valid.
    if (response.containsKey("IsValidFace"))
      return response.getBoolean("IsValidFace");

    return false;
  }

  /**
   * Create a coordinate system on this face.
   * @param name The coordinate system name
   */
  public void createFaceCoordinateSystem(String name)
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);
    args.put("CSYSName", name);

    NeoJournableArgument[] argsArray = {new star.base.neo.NeoStringArg(name)};

    // The name is sent as CSYSName and journaled as the only argument.
    methodToJournal("createFaceCoordinateSystem", argsArray);
    execute("CreateCadFaceCoordinateSystem", args);
  }

  /**
   * Sends a new name for this face's coordinate system. The name is journaled as the only
   * argument, before the command runs.
   */
  public void renameFaceCoordinateSystem(String name)
  {
    NeoProperty args = new NeoProperty();
    args.put("QuickGeometryObjectCadFace", this);
    args.put("CSYSName", name);
    NeoJournableArgument[] argsArray = {new star.base.neo.NeoStringArg(name)};

    methodToJournal("renameFaceCoordinateSystem", argsArray);
    execute("RenameCadFaceCoordinateSystem", args);
  }

  /**
   * Aligns the QuickGeometryObject owner of the target to the axis.
   * @param csys
   * @param axisIndex
   */
  public void alignWithAxis(star.common.CoordinateSystem csys, int axisIndex)
  {
     // Wraps this face's owner in a one-element Vector. The journal then records the Vector
     // overload, not this one.
     Vector<QuickGeometryObject> vQGO = new Vector<QuickGeometryObject>();
     vQGO.add(this.getQuickGeometryObject());
     alignWithAxis(vQGO, csys, axisIndex);
  }

  /**
   * Align the objectsToMove to the axis of the coordinate system, using this face as reference.
   * @param objectsToMove
   * @param csys
   * @param axisIndex
   */
  public void alignWithAxis(Vector<QuickGeometryObject> objectsToMove,
    star.common.CoordinateSystem csys, int axisIndex)
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);
    args.put("CoordinateSystem", csys);
    args.put("CSYSAxis", axisIndex);

    // axisIndex is passed on unchecked. Journal order is objects, csys, axis, matching the
    // signature.
    NeoCommandHelper.addClientServerObjectsTo(args, "ObjectsToMove", new Vector<QuickGeometryObject>(objectsToMove));

    NeoJournableArgument[] argsArray =
    {
      new NeoJournalObjectVectorArg(objectsToMove),
      new NeoJournalObjectArg(csys),
      new star.base.neo.NeoIntArg(axisIndex)
    };

    methodToJournal("alignWithAxis", argsArray);
    execute("AlignTargetFaceWithAxis", args);
  }

  /**
   * Moves the selected objectToMove to the center of this face.
   * @param objectToMove
   */
  public void moveObjectToCenter(QuickGeometryObject objectToMove)
  {
    NeoProperty args = new NeoProperty();

    args.put("QuickGeometryObjectCadFace", this);
    args.put("ObjectToMove", objectToMove);

    NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(objectToMove)};

    // Journaled before the move is sent.
    methodToJournal("moveObjectToCenter", argsArray);
    execute("MoveQuickGeometryObjectToCenterOfFace", args);
  }
}
