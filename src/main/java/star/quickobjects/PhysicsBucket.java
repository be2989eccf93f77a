/*
 * Groups one model part, an optional shadow part, geometry objects, and the conditions and values
 * that apply to them, all unpacked from a server property bag at construction. When shadow lists
 * are present they become the shown conditions and values, while the plain lists are kept
 * separately as the actual ones. The condition type and its alternatives come from the same bag,
 * and setters can later replace them, along with the conditions, values and dummy flag.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.common.Boundary;
import star.common.BoundaryInterface;
import star.common.ConditionType;
import star.common.GeometryObject;
import star.common.ModelPart;
import star.common.Region;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class PhysicsBucket
{
  /**
   * Boundary, interface or region part, taken from the first of those keys found; null if none is
   * present.
   */
  ModelPart _modelPart;

  ModelPart _shadowObject;

  String _partId;

  boolean _isDummyBucket;

  Vector<GeometryObject> _geomObjects;


  /**
   * Shown conditions: the shadow conditions when supplied, otherwise the plain ones, otherwise an
   * empty vector.
   */
  private Vector<ClientServerObject> _conditions;
  private Vector<ClientServerObject> _values;
  /**
   * Set only when the bag holds plain conditions, so it stays null otherwise.
   */
  private Vector<ClientServerObject> _actualConditions;
  private Vector<ClientServerObject> _actualValues;

  ConditionType _conditionType;

  Vector<ConditionType> _availableConditionTypes;

  @StarField("Boundary")
  public static final String BOUNDARY = Localizer.getField("BOUNDARY");

  @StarField("Interface")
  public static final String INTERFACE = Localizer.getField("INTERFACE");

  public PhysicsBucket(NeoProperty props,ObjectRegistry registry)
  {
    fillBucket(props,registry);
  }

  public void setConditions(Collection<ClientServerObject> conditions)
  {
    // Copied into a new vector, so later changes to the caller's collection do not reach this
    // bucket.
    _conditions = new Vector<ClientServerObject>(conditions);
  }

  public void setValues(Collection<ClientServerObject> values)
  {
    _values = new Vector<ClientServerObject>(values);
  }

  public Collection<ClientServerObject> getConditions()
  {
    return _conditions;
  }

  public Collection<ClientServerObject> getValues()
  {
    return _values;
  }

  public Collection<ClientServerObject> getActualConditions()
  {
    // Unlike getActualValues, this returns null when no plain conditions were supplied.
    return _actualConditions;
  }

  public Collection<ClientServerObject> getActualValues()
  {
    // An empty vector is returned in place of null when no plain values were supplied.
    if(_actualValues == null)
      return new Vector<ClientServerObject>();
    return _actualValues;
  }

  public Vector<GeometryObject> getGeometryObjects()
  {
    return _geomObjects;
  }

  public String getBucketName()
  {
    String name = "";
    // Example: an interface between regions A and B yields the localized interface label followed
    // by " A<->B"; a region yields its own name; any other part, or none, gives "".
    if(getModelPart() instanceof Boundary)
    {
      name = BOUNDARY;
    }
    else if(getModelPart() instanceof BoundaryInterface)
    {
      BoundaryInterface i = (BoundaryInterface)_modelPart;
      name = INTERFACE + " "+
        i.getRegion0().getPresentationName() + "<->" +
        i.getRegion1().getPresentationName();
    }
    else if(getModelPart() instanceof Region)
    {
      name = _modelPart.getPresentationName();
    }
    return name;
  }

  /**
   * @return the current ConditionType for this bucket
   */
  public ConditionType getConditionType()
  {
    return _conditionType;
  }

  /**
   * Set the current ConditionType for this bucket
   * @param type
   */
  public void setConditionType(ConditionType type)
  {
    _conditionType = type;
  }

  /**
   * Set the available conditionTypes list
   * @param types
   */
  public void setAvailableConditionTypes(Vector<ConditionType> types)
  {
    _availableConditionTypes = new Vector<ConditionType>(types);
  }
  /**
   *
   * @return the available conditionTypes for this bucket
   */
  public Vector<ConditionType> getAvailableConditionTypes()
  {
    return _availableConditionTypes;
  }


  public ModelPart getModelPart()
  {
    return _modelPart;
  }

  public ModelPart getShadowObject()
  {
    return _shadowObject;
  }

  public String getPartIdentifier()
  {
    return _partId;
  }

  public boolean isDummyBucket()
  {
    return _isDummyBucket;
  }

  public void setIsDummyBucket(boolean isDummy)
  {
    _isDummyBucket = isDummy;
  }

  public boolean isInterfaceBucket()
  {
    // Classified by the shadow part, not the model part, so a bucket without a shadow is neither
    // an interface nor a boundary bucket.
    return _shadowObject instanceof BoundaryInterface;
  }

  public boolean isBoundaryBucket()
  {
    return _shadowObject instanceof Boundary;
  }

  protected void fillBucket(NeoProperty prop,ObjectRegistry registry)
  {
    NeoProperty thisProperty = prop;

    ConditionType ctype = null;
    Vector<ConditionType> availableTypes = null;
    NeoProperty specialProps = null;

    // Keys are checked in a fixed order, so a bag holding both Boundary and Region keys keeps the
    // boundary.
    if(thisProperty.containsKey("Boundary"))
    {
      _modelPart = (ModelPart)thisProperty.getObject("Boundary", registry);
    }
    else if(thisProperty.containsKey("Interface"))
    {
      _modelPart = (ModelPart)thisProperty.getObject("Interface", registry);
    }
    else if(thisProperty.containsKey("Region"))
    {
      _modelPart = (ModelPart)thisProperty.getObject("Region", registry);
    }
    else
    {
      _modelPart = null;
    }

    if(thisProperty.containsKey("ShadowObject"))
    {
      _shadowObject = (ModelPart)thisProperty.getObject("ShadowObject", registry);
    }
    else
    {
      _shadowObject = null;
    }

    if(thisProperty.containsKey("PartIdentifier"))
    {
      _partId = thisProperty.getString("PartIdentifier");
    }
    else
    {
      _partId = "";
    }

    if(thisProperty.containsKey("GeometryObjects"))
    {
      _geomObjects = thisProperty.getObjectVector("GeometryObjects", registry);
    }
    else
    {
      _geomObjects = new Vector<GeometryObject>();
    }

    // - Shadow or the original conditions
    if(thisProperty.containsKey("ShadowConditions"))
    {
      // Example: a bag with both ShadowConditions and Conditions shows the shadow list, while the
      // actual conditions hold the plain list.
      _conditions = thisProperty.getObjectVector("ShadowConditions", registry);
    }
    else if(thisProperty.containsKey("Conditions"))
    {
      _conditions = thisProperty.getObjectVector("Conditions", registry);
    }
    else
    {
      _conditions = new Vector<ClientServerObject>();
    }

    if(thisProperty.containsKey("Conditions"))
    {
      _actualConditions = thisProperty.getObjectVector("Conditions", registry);
    }

    // - Shadow or the original values
    if(thisProperty.containsKey("ShadowValues"))
    {
      _values = thisProperty.getObjectVector("ShadowValues", registry);
    }
    else if(thisProperty.containsKey("Values"))
    {
      _values = thisProperty.getObjectVector("Values", registry);
    }
    else
    {
      _values = new Vector<ClientServerObject>();
    }

    if(thisProperty.containsKey("Values"))
    {
      _actualValues = thisProperty.getObjectVector("Values", registry);
    }

    if(thisProperty.containsKey("ConditionType"))
    {
      _conditionType = (ConditionType)thisProperty.getObject("ConditionType",registry);
      // The available types are read only together with the condition type; when it is absent both
      // fields keep their prior values, which are null on construction.
      _availableConditionTypes = thisProperty.getObjectVector("AvailableConditionTypes", registry);
    }
  }

}
