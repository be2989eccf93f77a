package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoObservable;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.cadmodeler.CadModelCoordinate;
import star.cadmodeler.CadModelScalarQuantity;
import star.cadmodeler.RotateBodyFeature;
import star.common.CoordinateSystem;
import star.common.Units;
import star.locale.annotation.StarBean;

/**
 * A QuickPartInstance represents an instance of a {@link QuickPartDefinition}, 
 * including its placement in the coordinate system of the simulation.
 *
 */
@StarBean(display = "QuickPart Instance", hint = "QuickPartInstance")
public class QuickPartInstance extends QuickPartWithDefinition {

  /*
   * Observable for changes of the placement of the instance.
   */
  private final NeoObservable _placementChangedObservable = new NeoObservable();
  

  /**
   * Constructor.
   * This class should not be called directly. QuickPartInstance objects 
   * are returned by the "create QuickPart Instance" command
   */
  public QuickPartInstance(ClientServerObjectKey key) {
    // Instances come from the "create QuickPart Instance" command, which supplies the key; this
    // only binds the client object to it.
    super(key);
  }

  public NeoObservable getPlacementChangedObservable() {
    return _placementChangedObservable;
  }

  /**
   * Read from the server-side "HasPositioning" property, not derived from the placement feature.
   */
  public boolean hasPositioning() { return getBoolean("HasPositioning"); } 
  /**
   * Copyability belongs to the definition, so every instance of one definition answers the same.
   */
  public boolean isCopyable() { return getPartDef().isCopyable(); }
  public CoordinateSystem getCoordinateSystem() {
    return getPlacementFeature().getCoordinateSystem();
  }

  public CadModelCoordinate getPosition() {
    return getPlacementFeature().getPosition();
  }
  
  public CadModelCoordinate getRotationAxis() {
    return getPlacementFeature().getRotationAxis();
  }

  public CadModelScalarQuantity getRotationAngle() {
    return getPlacementFeature().getRotationAngle();
  }

  public RotateBodyFeature getRotateFeature() {
    // A non-rotate object fails here with ClassCastException.
    return (RotateBodyFeature) getPlacementFeature().getClientServerObject("RotateFeature");
  }

  @Override
  public PlacementFeatureBase getPlacementFeature() {
    // Looked up by name on every call rather than cached. All placement getters and
    // getRotateFeature go through it, so they always reflect the current server-side feature.
    return (PlacementFeatureBase) getClientServerObject("PlacementFeature");
  }

  /**
   * The argument is ignored. Any child change fires the general changed observable, not the
   * placement observable.
   */
  public void notifyChildrenChanged(NeoProperty args) {
    getChangedObservable().notifyObservers();
  }
    
  /**
   * Sets the position of the QuickPart instance.
   * The position is expressed in the coordinate system of the simulation.
   * @param dU1   Units in which coordinate component #1 is expressed
   * @param dU2   Units in which coordinate component #2 is expressed
   * @param dU3   Units in which coordinate component #3 is expressed
   * @param position  The components of the position vector expressed in dU1 dU2 dU3
   */
  public void setPosition(Units dU1, Units dU2, Units dU3, DoubleVector position) {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartInstance", this );
    args.put( "Units0", dU1 );
    args.put( "Units1", dU2 );
    args.put( "Units2", dU3 );
    // Each component is read in its own unit, for example (1, 2, 3) with units m, mm, m. Both the
    // command and the journal keep the units alongside the vector, so replay gives the same
    // result.
    args.put( "PositionVec", position );
    execute("SetLeafPartPosition", args);
    NeoJournableArgument[] argsArray = 
    { dU1, dU2, dU3, new DoubleVectorArg(position)};
    methodToJournal("setPosition", argsArray);
  }

  /**
   * Sets the axis of rotation of the QuickPart instance.
   * The axis is expressed in the coordinate system of the simulation.
   * @param dU1   Units in which axis coordinate component #1 is expressed
   * @param dU2   Units in which axis coordinate component #2 is expressed
   * @param dU3   Units in which axis coordinate component #3 is expressed
   * @param position  The components of the axis direction vector expressed in dU1 dU2 dU3
   */
  public void setRotationAxis(Units dU1, Units dU2, Units dU3, DoubleVector position) {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartInstance", this );
    args.put( "Units0", dU1 );
    args.put( "Units1", dU2 );
    args.put( "Units2", dU3 );
    args.put( "RotationAxis", position );
    execute("SetLeafPartRotationAxis", args);
    NeoJournableArgument[] argsArray = 
    { dU1, dU2, dU3, new DoubleVectorArg(position)};
    methodToJournal("setRotationAxis", argsArray);
  }

  /**
   * @deprecated use setRotationAngle(angle,angUnits)
   */
  @Deprecated
  public void setRotationAngle(double angle) {
    // Kept for old callers: the bare value is always taken as radians.
    Units radUnits = getSimulation().getUnitsManager().getUnits("radian");
    setRotationAngle(angle, radUnits);
  }

  /**
   * Sets the magnitude of rotation on the instance.
   * @param angle    the magnitude of rotation
   * @param angUnits Units in which the value is expressed. Can be null, in which case no units are passed
   */
  public void setRotationAngle(double angle, Units angUnits) {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartInstance", this );
    args.put( "Angle", angle );
    // With null units the command gets no "Units" entry. The journal still records the null units
    // alongside the angle.
    if (angUnits != null)
      args.put( "Units", angUnits );

    execute("SetLeafPartRotationAngle", args);
    NeoJournableArgument[] argsArray = 
    { new NeoDoubleArg(angle),
      new NeoJournalObjectArg(angUnits)};
    methodToJournal("setRotationAngle", argsArray);
  }

  /**
   * Sets the magnitude of rotation of the instance as a simulation parameter.
   * @param simParameterName name of the simulation parameter
   */
  public void setRotationAngle(String simParameterName) {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartInstance", this );
    // The server receives the parameter name with a "$" prefix, for example "$angle". The journal
    // records the bare name so that replay calls this method again.
    args.put( "SimulationParameter", "$"+simParameterName );
    execute("SetLeafPartRotationAngle", args);
    NeoJournableArgument[] argsArray = 
    { new NeoStringArg(simParameterName) };
    methodToJournal("setRotationAngle", argsArray);
  }

  /**
   * Updates the placement of the QuickPart instance.
   */
  public void updatePlacement() {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartInstance", this );
    execute("UpdateQuickPartInstance", args);
    NeoJournableArgument[] argsArray = 
    {};
    methodToJournal("updatePlacement", argsArray);
  }

  @Override
  public void update() {
    NeoProperty args = new NeoProperty();
    args.put( "QuickPartInstance", this );
    execute("UpdateQuickPart", args);
    NeoJournableArgument[] argsArray = 
    {};
    methodToJournal("update", argsArray);
  }

  public void detachFeatures(ConstructionObject conObj) {
    // The command receives only the instance and the construction object.
    NeoProperty args = new NeoProperty();
    args.put("QuickPartInstance", this);
    args.put("ConstructionObject", conObj);

    NeoJournableArgument[] argsArray =
    {new NeoJournalObjectArg(conObj)};
    // Unlike the setters above, this journals before executing, so the entry is written before the
    // command runs.
    methodToJournal("detachFeatures", argsArray);
    
    execute("DetachQuickPartInstanceFeatures", args);
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    // Laminate storage is journaled through its PCB laminate definition, keyed by this instance,
    // instead of as a child of this object.
    if (child instanceof PCBLaminatePartStorage) {
      if (getPartDef() instanceof PCBLaminateDefinition) {
        PCBLaminateDefinition pcbDef = (PCBLaminateDefinition) getPartDef();
        return (getPartDef().asJournalSymbol() + ".getPCBLaminatePartStorage(" + this.asJournalSymbol() + ")");
      }
    } else {
      // All other children use the inherited journaling.
      j = super.journalChild(child);
    }

    return j;
  }
}
