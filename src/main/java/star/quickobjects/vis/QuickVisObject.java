package star.quickobjects.vis;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.Vector3;
import star.quickobjects.QuickGeometryObject;
import star.quickobjects.QuickPartInstance;
import star.quickobjects.QuickPartSurface;

/**
 * Client view of a server vis object. Getters read named properties, and relation methods send one
 * command and read one key from the response. Only the setters are journaled.
 */
public abstract class QuickVisObject
  extends NamedObject
{
  /**
   * Stays null until setPickedPosition is called; while it is null, asJournal falls back to the
   * default form.
   */
  private DoubleVector _pickedPosition = null;
  private NeoSubject _finishedObservable = new NeoSubject();

  /**
   * Standard QuickObject constructor
   */
  public QuickVisObject(final ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * Sets the picked position within the QVO
   */
  public void setPickedPosition(final DoubleVector pickedPosition)
  {
    _pickedPosition = pickedPosition;
  }

  /**
   * Sets the highlight color for the QVO
   */
  public void setHighlightColor(final DoubleVector rgbColor)
  {
    // This compares references, not contents, so an equal but distinct vector is still sent.
    if(getHighlightColor() != rgbColor) {
      setSilently("HighlightColor", rgbColor);
    }
  }

  /**
   * Gets the VisObjectTypeName
   */
  public abstract String getVisObjectTypeName();

  /**
   * Gets the highlight color for the QVO
   */
  public DoubleVector getHighlightColor()
  {
    return getDoubleVector("HighlightColor");
  }

  /**
   * Gets the type name of the QuickGeometryObject.
   */
  public String getTypeName()
  {
    return getQuickGeometryObject().getTypeName();
  }

  /**
   * Gets the finished observable.
   */
  public NeoSubject getFinishedObservable()
  {
    return _finishedObservable;
  }

  /**
   * Gets the QuickGeometryObject in the session associated with this visobject.
   */
  public QuickGeometryObject getQuickGeometryObject()
  {
    return (QuickGeometryObject) getClientServerObject("QuickGeometryObject");
  }

  /**
   * Sets the SelectedNodeKey
   */
  public void setSelectedNodeKey(final String selectedNodeKey)
  {
    setSilently("SelectedNodeKey", selectedNodeKey);
  }

  /**
   * Gets the isHidden bool.
   */
  public boolean isHidden()
  {
    return getBoolean("IsHidden");
  }

  /**
   * Gets the VisShirazId
   */
  public int getVisShirazId()
  {
    return getInt("VisShirazId");
  }

  /**
   * Gets the common presentation name of the entities, or an empty string if they differ.
   */
  public static String getQuickVisObjectName(final Collection<? extends QuickVisObject> entities)
  {
    // An empty collection gives an empty string, and a single entity gives its own name. For
    // example, names "A","A" give "A", while "A","B" give "".
    String name = new String();
    boolean first = true;

    for(final QuickVisObject  e: entities) {
      final String entityName = e.getPresentationName();
      if(first) {
        first = false;
        name = entityName;
      }
      else if(!name.equals(entityName)) {
        // the names do not match
        return new String();
      }
    }

    return name;
  }

  /**
   * Returns if the VisObject is aligned with the input QuickVisObject
   */
  public boolean isAlignedWith(final QuickVisObject otherObject)
  {
    final NeoProperty args = new NeoProperty();
    args.put("ThisVisObject",this);
    args.put("OtherVisObject",otherObject);
    final NeoProperty response = execute("AreVisObjectsAligned",args);
    return response.getBoolean("AreAligned");
  }

  /**
   * Returns if the VisObject is anti-aligned with the input QuickVisObject
   */
  public boolean isAntiAlignedWith(final QuickVisObject otherObject)
  {
    final NeoProperty args = new NeoProperty();
    args.put("ThisVisObject",this);
    args.put("OtherVisObject",otherObject);
    final NeoProperty response = execute("AreVisObjectsAntiAligned",args);
    return response.getBoolean("AreAntiAligned");
  }

  /**
   * Returns the distance between the VisObject and the input QuickVisObject
   */
  public double getDistanceFrom(final QuickVisObject otherObject)
  {
    final NeoProperty args = new NeoProperty();
    args.put("ThisVisObject",this);
    args.put("OtherVisObject",otherObject);
    final NeoProperty response = execute("GetVisObjectsDistance",args);
    return response.getDouble("VisObjectsDistance");
  }

  /**
   * Returns the direction between the VisObject and the input QuickVisObject
   */
  public Vector3 getDirectionFrom(final QuickVisObject otherObject)
  {
    final NeoProperty args = new NeoProperty();
    args.put("ThisVisObject",this);
    args.put("OtherVisObject",otherObject);
    final NeoProperty response = execute("GetVisObjectDirection",args);
    final DoubleVector direction = response.getDoubleVector("VisObjectDirection");
    return new Vector3(direction.toDoubleArray());
  }

  /**
   * Returns the angle between the VisObject and the input QuickVisObject
   */
  public double getAngleFrom(final QuickVisObject otherObject)
  {
    final NeoProperty args = new NeoProperty();
    args.put("ThisVisObject",this);
    args.put("OtherVisObject",otherObject);
    final NeoProperty response = execute("GetVisObjectsAngle",args);
    return response.getDouble("VisObjectsAngle");
  }

  /**
   * Sets the distance between the VisObject and the input QuickVisObject
   */
  public void setDistanceFrom(final QuickVisObject refVisObject, final double distance)
  {
    // Makes this object's geometry object the only target, so only it is moved.
    final Vector<QuickGeometryObject> targetObjects = new Vector<QuickGeometryObject>();
    targetObjects.add(this.getQuickGeometryObject());

    setDistanceFrom(refVisObject, targetObjects, distance);
  }

  /**
   * Sets the distance between the VisObjects and the input QuickVisObject
   */
  public void setDistanceFrom(final QuickVisObject refVisObject,
                              final Vector<QuickGeometryObject> targetObjects,
                              final double distance)
  {
    final NeoProperty args = new NeoProperty();
    args.put("ThisVisObject",this);
    args.put("RefVisObject",refVisObject);
    NeoCommandHelper.addClientServerObjectsTo(args, "TargetObjects", targetObjects);
    args.put("Distance",distance);
    // Reference, targets and value are journaled in the same order as this method's parameters, so
    // replaying the call maps them back by position.
    final NeoJournableArgument[] argsArray = new NeoJournableArgument[3];
    argsArray[0] = new NeoJournalObjectArg(refVisObject);
    argsArray[1] = new NeoJournalObjectVectorArg(targetObjects);
    argsArray[2] = new NeoDoubleArg(distance);
    methodToJournal("setDistanceFrom",argsArray);
    execute("SetVisObjectsDistance",args);

  }

  /**
   * Sets the angle between the VisObject and the input QuickVisObject
   */
  public void setAngleFrom(final QuickVisObject refVisObject, final double angle)
  {
    // Makes this object's geometry object the only target, so only it is rotated.
    final Vector<QuickGeometryObject> targetObjects = new Vector<QuickGeometryObject>();
    targetObjects.add(this.getQuickGeometryObject());

    setAngleFrom(refVisObject, targetObjects, angle);
  }

  /**
   * Sets the angle between the VisObjects and the input QuickVisObject
   */
  public void setAngleFrom(final QuickVisObject refVisObject,
                           final Vector<QuickGeometryObject> targetObjects,
                           final double angle)
  {
    final NeoProperty args = new NeoProperty();
    args.put("ThisVisObject",this);
    args.put("RefVisObject",refVisObject);
    NeoCommandHelper.addClientServerObjectsTo(args, "TargetObjects", targetObjects);
    args.put("Angle",angle);
    final NeoJournableArgument[] argsArray = new NeoJournableArgument[3];
    argsArray[0] = new NeoJournalObjectArg(refVisObject);
    argsArray[1] = new NeoJournalObjectVectorArg(targetObjects);
    argsArray[2] = new NeoDoubleArg(angle);
    methodToJournal("setAngleFrom",argsArray);
    execute("SetVisObjectsAngle",args);
  }

  /**
   * Returns the translation between two input QuickVisObjects
   */
  public Vector3 getTranslationFrom(final QuickVisObject secondVisObject)
  {
    final NeoProperty args = new NeoProperty();
    args.put("FirstVisObject",this);
    args.put("SecondVisObject",secondVisObject);
    final NeoProperty response = execute("GetVisObjectsTranslation",args);
    final DoubleVector translation = response.getDoubleVector("VisObjectsTranslation");
    return new Vector3(translation.toDoubleArray());
  }

  /**
   * Returns the angle between two input QuickVisObjects
   */
  public double getAngleBetween(final QuickVisObject secondVisObject,
                                final Vector rotateDirection,
                                final Vector rotatePosition, final Vector positionUnits)
  {
    final NeoProperty args = new NeoProperty();
    args.put("FirstVisObject",this);
    args.put("SecondVisObject",secondVisObject);
    // Rotation direction and position are sent as DoubleVectors. This query is not journaled
    // because it changes nothing.
    args.put("RotateDirection",new DoubleVector(rotateDirection));
    args.put("RotatePosition",new DoubleVector(rotatePosition));
    NeoCommandHelper.addClientServerObjectsTo(args, "PositionUnits", positionUnits);

    final NeoProperty response = execute("GetVisObjectsAngleBetween",args);
    return response.getDouble("VisObjectsAngleBetween");
  }

  /**
  * Sets the QuickPartSurface pointer within the QVO
  */
  public void setQuickPartSurface(final QuickPartSurface qps)
  {
    setSilently("QuickPartSurface", qps);
  }

 /**
  * Test validity of use of current selection in a SelectBasedQuickPartDialog
  * @param validConstructionObjects a list of the valid quick objects
  * @return true if this quick vis object can be used to build the QuickPart in the given dialog
  */
  public boolean isQuickPartFaceWithValidMatch(final Collection<QuickGeometryObject> validConstructionObjects) {
    // An empty list is rejected at once, without asking the server.
    if(validConstructionObjects.isEmpty()) {
      return false;
    }
    else if(validConstructionObjects.contains(this.getQuickGeometryObject())) {
      return true;
    }
    else if (this instanceof QuickPartCadFace) {
      final QuickGeometryObject qgo = this.getQuickGeometryObject();
      if (qgo instanceof QuickPartInstance) {
        final ConstructionObjectCadFace cocf = ((QuickPartCadFace)this).getMatchingConstructionObjectCadFace((QuickPartInstance)qgo);
        if (cocf != null && validConstructionObjects.contains(cocf.getQuickGeometryObject())) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public String asJournal()
  {
    // With a picked position, the journal looks the vis object up again by kind and position on
    // its geometry object. For example, a CAD face picked at (1,2,3) journals
    // findQuickVisObject("QuickCadFaces", new DoubleVector(new double[] {1.0,2.0,3.0}),false).
    if(_pickedPosition != null) {
      String journal = this.getQuickGeometryObject().asJournal()+".findQuickVisObject(";

      // Only the vertex kind writes true as the final argument.
      boolean pickedVertex = false;
      if(this instanceof QuickGeometryObjectCadFace) {
        journal += "\"QuickCadFaces\", ";
      }
      else if(this instanceof QuickGeometryObjectCadEdge) {
        journal += "\"QuickCadEdges\", ";
      }
      else if(this instanceof QuickGeometryObjectCadVertex) {
        journal += "\"QuickCadVertex\", ";
        pickedVertex = true;
      }
      else if(this instanceof QuickGeometryObjectReferencePoint) {
        journal += "\"QuickRefPoint\", ";
      }

      // Only the first three components are read, so the picked position needs at least three. An
      // object matching none of the four kinds gets no kind string.
      journal += "new DoubleVector(new double[] {" + _pickedPosition.get(0) + "," + _pickedPosition.get(1) + "," + _pickedPosition.get(2) + "})," +
        pickedVertex + ")";

      return this.getTypeCast(journal);
    }
    else {
      return super.asJournal();
    }
  }

  public static final String PROP_PRESENTATION_NAME = "PresentationName";
}
