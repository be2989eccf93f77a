package star.quickobjects;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoObservable;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.cadmodeler.Body;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.RotateBodyFeature;
import star.common.CoordinateSystem;
import star.common.Units;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.quickobjects.actions.ConstructionObjectAction;
import star.quickobjects.actions.QuickGeometryObjectAction;
import star.quickobjects.ui.ConstructionObjectEditPanel;

/**
 * An intermediate object which helps to make a QuickPart from a Cad body. Its geometry is managed by a
 * {@link ConstructionObjectDefinition}.
 *
 * @see ConstructionObjectDefinition
 */
@StarBean(display = "Construction Geometry",
          hint = "An intermediate object which helps to make a QuickPart from a Cad body")
public class ConstructionObject
  extends QuickGeometryObject {
  /**
   * Type name returned by getTypeName, looked up through Localizer under the field name TYPE_NAME.
   */
  @StarField("Construction Geometry") private static final String TYPE_NAME = Localizer.getField("TYPE_NAME");
  
  /**
   * Name of the property flag telling whether this object is used.
   */
  public static final String USED_FLAG = "AsUsed";  
  
  /**
   * Name of the property flag telling whether this object is valid.
   */
  public static final String VALID_FLAG = "IsValid"; 
  
  /**
   * Observable for changes of this object's placement.
   */
  private final NeoObservable _placementChangedObservable = new NeoObservable();

  public ConstructionObject(ClientServerObjectKey key) {
    super(key);
  }
 
  @Override
  public String getTypeName() {
    return TYPE_NAME;
  }

  /**
   * Callers subscribe here for placement changes. Nothing in this class notifies this observable
   * itself.
   */
  public NeoObservable getPlacementChangedObservable() {
    return _placementChangedObservable;
  }                                                                    
  
  /**
   * @return this ConstructionObject's ConstructionObjectManager */
  public ConstructionObjectManager getManager() {
    // Assumes the parent is a ConstructionObjectManager. Any other parent makes this cast throw
    // ClassCastException.
    return (ConstructionObjectManager) getParent();
  }
  
  @Override
  public QuickManager getQuickManager() {
    // Goes through the manager, so an object without a ConstructionObjectManager parent cannot
    // reach its QuickManager.
    return getManager().getQuickManager();
  }
  
  /**
   * @return this ConstructionObject's presentation name */
  public String getDisplayName() {
    return getPresentationName();
  }
  
  /**
   * Subclasses override this to get their own icon from getPrimaryIcon.
   */
  protected String getIconResourcePath() {
    return "/star/quickobjects/ui/icons/ConstructionObject.png";
  }
   
  /**
   * The path starts with '/', so it resolves from the class path root rather than the class's
   * package. A missing resource throws instead of returning a null icon.
   */
  protected ImageIcon getPrimaryIcon() {
    URL resourcePath =  this.getClass().getResource(getIconResourcePath());
    if (resourcePath != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(resourcePath);
      return new ImageIcon(img);
    } else {
      throw new RuntimeException("Couldn't locate icon resource: " + getIconResourcePath());
    }
  }
  
  @Override
  public Vector<QuickGeometryObjectAction> getQuickGeometryObjectSpecificActions() {
    // Copies into a new Vector to widen the element type to QuickGeometryObjectAction. Callers can
    // modify the copy without touching the definition's list.
    return new Vector<QuickGeometryObjectAction>(getConstructionObjectSpecificActions());
  }
  
  public ConstructionObjectDefinition getConstructionObjectDefinition() {
    // Every call makes a server request through getDefinition, and nothing is cached.
    return getDefinition();
  }
  
  
  /**
   * Retrieves the definition of this ConstructionObject from the server.
   *
   * @return a ConstructionObject's definition */
  public ConstructionObjectDefinition getDefinition() {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    // The server replies with a key, which the object registry resolves to the client-side
    // definition.
    NeoProperty response = execute("GetConstructionObjectDefinition", args);
    ClientServerObjectKey newKey =
      response.getObjectKey("ConstructionObjectDefinition", getObjectRegistry());
    return (ConstructionObjectDefinition) newKey.getObject();
  }
  
  /**
   * @return the actions specific to this object's definition */
  public Vector<ConstructionObjectAction> getConstructionObjectSpecificActions() {
    
    return getConstructionObjectDefinition().getConstructionObjectSpecificActions();
  }
  
  /**
   * @return a collection of the Bodies of this ConstructionObject */
  public Vector<Body> getBodies() {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    NeoProperty response = execute("GetConstructionObjectBodies", args);
    // The server returns keys, and the registry maps them to client Body objects.
    return response.getObjectVector("Bodies", getObjectRegistry());
  }
  
  /** 
   * @return whether this ConstructionObject has a valid definition
   */
  public boolean hasValidDef() {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    NeoProperty response = execute("HasValidDef", args);
    return response.getBoolean("HasValidDef");
  }
  
  /**
   * @return the value of the {@link #USED_FLAG} property */
  public boolean isUsed() {
    return getBoolean(USED_FLAG);
  }
  
  public void setIsUsed(boolean isUsed) {
    // Uses setSilently rather than a notifying set, and the change is not journaled.
    setSilently(USED_FLAG, isUsed);
  }
  
  /**
   * @return whether this object has been transferred */
  public boolean isTransferred() {
    return getBoolean("IsTransferred");
  }
  
  /**
   * @return the value of the {@link #VALID_FLAG} property */
  public boolean isValid() {
    return getBoolean(VALID_FLAG);
  }
  
  /**
   * @return the PrimaryPlacementFeature of this ConstructionObject
   */
  @Override
  public PlacementFeatureBase getPlacementFeature() {
    
    return getPrimaryPlacementFeature();
  }
  
  private PrimaryPlacementFeature getPrimaryPlacementFeature() {
    
    // The cast assumes the child named ConstructionPlacementFeature is a PrimaryPlacementFeature.
    // getPlacementFeature exposes it under the base type.
    return (PrimaryPlacementFeature) getClientServerObject("ConstructionPlacementFeature");
  }
  
  /**
   * @return the ConstructionObject's coordinate system */
  public CoordinateSystem getCoordinateSystem() {
    PrimaryPlacementFeature placementFeature = getPrimaryPlacementFeature();
    return placementFeature.getCoordinateSystem();
  }
  
  /**
   * @return this ConstructionObject's position */  
  public CadModelCoordinate getPosition() {
    PrimaryPlacementFeature placementFeature = getPrimaryPlacementFeature();
    return placementFeature.getPosition();
  }
  
  /**
   * @return this ConstructionObject's rotation axis */
  public CadModelCoordinate getRotationAxis() {
    PrimaryPlacementFeature placementFeature = getPrimaryPlacementFeature();
    return placementFeature.getRotationAxis();
  }
  
  /**
   * @return this ConstructionObject's rotation angle */
  public CadModelScalarQuantity getRotationAngle() {
    PrimaryPlacementFeature placementFeature = getPrimaryPlacementFeature();
    return placementFeature.getRotationAngle();
  }
  
  /**
   * @return the rotate feature of this ConstructionObject's placement feature */
  public RotateBodyFeature getRotateFeature() {
    PrimaryPlacementFeature placementFeature = getPrimaryPlacementFeature();
    return (RotateBodyFeature) placementFeature.getClientServerObject("RotateFeature");
  }
  
  /**
   * Sets the ConstructionObject's position.
   *
   * @param xUnits unit of x-coordinate 
   * @param yUnits unit of y-coordinate 
   * @param zUnits unit of z-coordinate 
   * @param pos new position coordinate */
  public void setPosition(Units xUnits, Units yUnits, Units zUnits, DoubleVector pos) {
    // Each axis carries its own units. For example, pos [1.0, 250.0, 0.0] with units m, mm, mm.
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    args.put("Units0", xUnits);
    args.put("Units1", yUnits);
    args.put("Units2", zUnits);
    args.put("PositionVec", pos);
    // The change is journaled only after execute returns. The vector is wrapped in DoubleVectorArg
    // because journal arguments must be NeoJournableArgument.
    execute("SetConstructionObjectPosition", args);
    
    // journal the change
    NeoJournableArgument[] argsArray =
    { xUnits, yUnits, zUnits, new DoubleVectorArg(pos) };
    methodToJournal("setPosition", argsArray);
  }
  
  /**
   * Sets the ConstructionObject's rotation axis.
   *
   * @param axisXUnits units to be used to set x-coordinate
   * @param axisYUnits units to be used to set y-coordinate
   * @param axisZUnits units to be used to set z-coordinate
   * @param axis new rotation axis */
  public void setRotationAxis(Units axisXUnits, Units axisYUnits, Units axisZUnits,
                              DoubleVector axis) {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    args.put("Units0", axisXUnits);
    args.put("Units1", axisYUnits);
    args.put("Units2", axisZUnits);
    args.put("RotationAxis", axis);
    execute("SetConstructionObjectRotationAxis", args);
    
    // journal the change
    NeoJournableArgument[] argsArray =
    { axisXUnits, axisYUnits, axisZUnits, new DoubleVectorArg(axis) };
    methodToJournal("setRotationAxis", argsArray);
  }
  
  /**
   * Variant of {@link ConstructionObject#setRotationAngle setRotationAngle} which uses radians.
   *
   * @param angle new rotation angle, in radians */
  @Deprecated
  public void setRotationAngle(double angle) {
    // Resolves the units named "radian" and delegates, so the journal records the two-argument
    // form.
    Units radUnits = getSimulation().getUnitsManager().getUnits("radian");
    setRotationAngle(angle, radUnits);
  }
  
  /**
   * Sets the ConstructionObject's rotation angle.
   *
   * @param angle new rotation angle
   * @param angleUnits units of the rotation angle, may be null */
  public void setRotationAngle(double angle, Units angleUnits) {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    args.put("Angle", angle);
    // A null angleUnits leaves Units out of the command, but the journal still records the null
    // through NeoJournalObjectArg.
    if (angleUnits != null) {
      args.put("Units", angleUnits);
    }
    execute("SetConstructionObjectRotationAngle", args);
    
    // journal the change
    NeoJournableArgument[] argsArray =
    { new NeoDoubleArg(angle), new NeoJournalObjectArg(angleUnits) };
    methodToJournal("setRotationAngle", argsArray);
  }
  
  /**
   * Sets the angle of rotation through a Simulation Parameter, given its name
   *
   * @param simParameterName name of the angle parameter */
  public void setRotationAngle(String simParameterName) {
    NeoProperty args = new NeoProperty();
    // The name is sent with a '$' prefix, so "Theta" goes out as "$Theta". The journal records the
    // bare name.
    args.put("ConstructionObject", this);
    args.put("SimulationParameter", "$" + simParameterName);
    execute("SetConstructionObjectRotationAngle", args);
    
    // journal the change
    NeoJournableArgument[] argsArray =
    { new NeoStringArg(simParameterName) };
    methodToJournal("setRotationAngle", argsArray);
  }
  
  /**
   * Updates the placement of this ConstructionObject.
   */
  public void updatePlacement() {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    execute("UpdateConstructionObjectPlacement", args);
    
    // There are no arguments, but the empty array still produces an updatePlacement() journal
    // entry.
    NeoJournableArgument[] argsArray = {};
    methodToJournal("updatePlacement", argsArray);
  }
  
  /**
   * Gets the appropriate edit panel for the {@link ConstructionObject}.
   *
   * @param isCreating True if it is a new {@link ConstructionObject} being created.
   * @return ConstructionObjectEditPanel, or null if there is no definition
   */
  public ConstructionObjectEditPanel getEditPanel(boolean isCreating) {
    ConstructionObjectDefinition constructionObjDef = getConstructionObjectDefinition();
    // Without a definition there is no panel to build, so callers must handle null.
    if (constructionObjDef == null) {
      return null;
    } else {
    return constructionObjDef.getEditPanel(this, isCreating);
    }
  }
  
  /**
   * @param constObjs the construction objects to bound
   * @return The bounding box of the given construction objects.
   */
  public DoubleVector getBoundingBox(Vector<ConstructionObject> constObjs) {
    NeoProperty args = new NeoProperty();
    
    // add our objects
    NeoCommandHelper.addClientServerObjectListTo
    (args, "ConstructionObjects", constObjs);

    // This overload is not journaled, unlike the no-argument getBoundingBox.
    NeoProperty response = execute("GetBoundingBoxOfConstructionObjects", args);
    return response.getDoubleVector("BoundingBox");
  }
  
  /**
   * @return the bounding box of this ConstructionObject */
  public DoubleVector getBoundingBox() {
    // Journaled before computing, as a call returning a DoubleVector. It then delegates with a
    // one-element list holding only this object.
    methodToJournal("getBoundingBox", null, DoubleVector.class);
    Vector<ConstructionObject> parts = new Vector<ConstructionObject>();
    parts.addElement(this);
    return getBoundingBox(parts);
  }
  
  /**
   * @return topological statistics of this ConstructionObject */
  public NeoProperty getTopoStatistics() {
    NeoProperty args = new NeoProperty();
    
    // The command takes a list, so this object is wrapped alone. The raw response is returned for
    // callers to read.
    Vector<ConstructionObject> parts = new Vector<ConstructionObject>();
    parts.addElement(this);
    
    NeoCommandHelper.addClientServerObjectListTo(args, "ConstructionObjects", parts);
    
    return execute("GetConObjTopoStatistics", args);
  }
  
  public void update() {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    execute("UpdateConstructionObject", args);
    
    NeoJournableArgument[] argsArray = {};
    methodToJournal("update", argsArray);
  }
  
  /**
   * Adds this ConstructionObject to its manager.
   */
  public void addToManager() {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    execute("AddToManager", args);
    
    NeoJournableArgument[] argsArray = {};
    methodToJournal("addToManager", argsArray);
  }
  
  /**
   * Cancels the given QuickPart instance.
   *
   * @param quickPartInst the QuickPart instance to cancel
   */
  public void cancelQuickPartInstance(QuickPartInstance quickPartInst) {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    args.put("QuickPart", quickPartInst);
    execute("CancelCadBodyQuickPart", args);
    
    NeoJournableArgument[] argsArray = { new NeoJournalObjectArg(quickPartInst) };
    methodToJournal("cancelQuickPartInstance", argsArray);
  }
  
  /**
   * Detaches the features of this ConstructionObject.
   */
  public void detachFeatures() {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    // Here the journal entry is written before execute, the reverse of the setters above.
    methodToJournal("detachFeatures");
    execute("DetachConstructionObjectFeatures", args);
  }
  
  /**
   * Consolidates the boolean inputs of this ConstructionObject.
   */
  public void consolidateBooleanInputs() {
    NeoProperty args = new NeoProperty();
    args.put("ConstructionObject", this);
    methodToJournal("consolidateBooleanInputs");
    execute("ConsolidateBooleanInputs", args);
  }
  
  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    j = super.journalChild(child);
    return j;
  }
  
}
