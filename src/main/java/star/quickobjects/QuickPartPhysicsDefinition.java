/*
 * Sets physics settings for one leaf QuickPart: region type, enum conditions, scalar values or
 * definitions, polynomials, principal tensors, materials and anisotropic material values. Each
 * setter first records itself in the journal and then sends a NeoProperty to the server. Most
 * setters tag the property with "Class", "Type" and "IsPartsBased" and pass it through
 * pushPhysicsCondition or pushPhysicsValue, which add the part and run a server command with
 * executeAndWait. setRegionType goes through the physics manager's pushQuickPartValuesToServer
 * instead. setAnisotropicMaterialValues calls execute on the part itself. The part passed to the
 * constructor is the only state, and the journal key and symbol both come from it.
 */
package star.quickobjects;

import java.util.Vector;

import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoClassArgument;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoEnumArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.SerializableEnum;
import star.common.Units;
import star.material.MaterialPropertiesHolder;

public class QuickPartPhysicsDefinition extends QuickObjectPhysicsDefinition
{
 /**
  * Every push, command and journal call reads this part, so a null passed to the constructor only
  * fails at the first use.
  */
 LeafQuickPart _quickPart; // no setter allowed

  // Constructor just stashes its QuickPart to allow manipulation
  public QuickPartPhysicsDefinition(LeafQuickPart qp) {
    _quickPart = qp;
  }

  // This provides access to the QuickPart that contains this definition
  public LeafQuickPart getQuickPart() { 
      return _quickPart; 
  }

  // This allows the following methods to access the physics manager
  // of this definition's quickpart.
  protected QuickPhysicsManager getPhysicsManager() { 
      return _quickPart.getPhysicsManager(); 
  }
  
  /**
   * Adds the part under "LeafQuickPart" before sending, so callers fill in only the condition
   * fields. The caller's property object is modified in place.
   */
  protected void pushPhysicsCondition(NeoProperty condition) {
    condition.put("LeafQuickPart", _quickPart);
    _quickPart.getPhysicsManager().executeAndWait("SetQuickPartPhysicsCondition", condition);
  }
  
  /**
   * Adds the part to the value property in the same way as pushPhysicsCondition, but sends it with
   * the value command rather than the condition command.
   */
  protected void pushPhysicsValue(NeoProperty value) {
    value.put("LeafQuickPart", _quickPart);
    _quickPart.getPhysicsManager().executeAndWait("SetQuickPartPhysicsValue", value);
  }
  
  public void setRegionType(PhysicsRegionType type) 
  {
    // Journals the enum before sending. The server call passes the part, the REGION kind and the
    // type, with null for the four remaining arguments.
    NeoJournableArgument[] argsArray = new NeoJournableArgument[1];
    argsArray[0] = new NeoEnumArg(type);
    methodToJournal("setRegionType", argsArray);
    
    NeoProperty condition = new NeoProperty();
    condition.put("RegionType", type.ordinal());
    
    // The region type is pushed through the generic value API of the physics manager.
    getPhysicsManager().pushQuickPartValuesToServer(_quickPart, QuickModelPartType.REGION, 
                                                    type, null, null, null, null);
  }
  
  public void setQuickPartPhysicsCondition(Class clazz, Enum value) 
  {
    // The class and enum are journaled as two arguments, so replay calls this same overload.
    NeoJournableArgument[] argsArray = new NeoJournableArgument[2];
    argsArray[0] = new NeoClassArgument(clazz);
    argsArray[1] = new NeoEnumArg(value);
    methodToJournal("setQuickPartPhysicsCondition", argsArray);

    NeoProperty condition = new NeoProperty();
    condition.put("Class", clazz.getName());
    condition.put("Type", "StandardCondition");
    // A SerializableEnum sends its own getValue(); any other enum sends its position. For example,
    // the third constant of a plain enum is sent as 2.
    int integerValue = 0;
    if(value instanceof SerializableEnum)
      integerValue = ((SerializableEnum)value).getValue();
    else
      integerValue = value.ordinal();
    condition.put("Enum", integerValue);
    pushPhysicsCondition(condition);
  }

  // Sets a scalar physical quantity from its string value
  public void setQuickPartPhysicsValue(Class clazz, String value)
  {
    NeoJournableArgument[] argsArray = new NeoJournableArgument[2];
    argsArray[0] = new NeoClassArgument(clazz);
    argsArray[1] = new NeoStringArg(value);
    methodToJournal("setQuickPartPhysicsValue", argsArray);

    // The value goes to the server as the raw string, with no "Units" key.
    NeoProperty valueProp = new NeoProperty();
    valueProp.put("Class", clazz.getName());
    valueProp.put("Type", "ScalarPhysicalQuantity");
    valueProp.put("Value", value);
    valueProp.put("IsPartsBased", true);
    pushPhysicsValue(valueProp); 
  }

  /**
   * Sends the text under "Definition" rather than "Value", so the server receives a definition
   * instead of a plain value.
   */
  public void setQuickPartPhysicsValueDefinition(Class clazz, String definition)
  {
    NeoJournableArgument[] argsArray = new NeoJournableArgument[2];
    argsArray[0] = new NeoClassArgument(clazz);
    argsArray[1] = new NeoStringArg(definition);
    methodToJournal("setQuickPartPhysicsValueDefinition", argsArray);

    NeoProperty valueProp = new NeoProperty();
    valueProp.put("Class", clazz.getName());
    valueProp.put("Type", "ScalarPhysicalQuantity");
    valueProp.put("Definition", definition);
    valueProp.put("IsPartsBased", true);
    pushPhysicsValue(valueProp); 
  }
  
  public void setQuickPartPhysicsValue(Class clazz, double value, Units units)
  {
    // The units object is journaled directly as the third argument, and the same object is also
    // sent under "Units".
    NeoJournableArgument[] argsArray = new NeoJournableArgument[3];
    argsArray[0] = new NeoClassArgument(clazz);
    argsArray[1] = new NeoDoubleArg(value);
    argsArray[2] = units;
    methodToJournal("setQuickPartPhysicsValue", argsArray);

    NeoProperty valueProp = new NeoProperty();
    valueProp.put("Class", clazz.getName());
    valueProp.put("Type", "ScalarPhysicalQuantity");
    valueProp.put("Value", value);
    valueProp.put("Units", units);
    valueProp.put("IsPartsBased", true);
    pushPhysicsValue(valueProp); 
  }
  
  public void setQuickPartPhysicsValue(Class clazz, QuickObjectPolynomial poly)
  {
    NeoJournableArgument[] argsArray = new NeoJournableArgument[2];
    argsArray[0] = new NeoClassArgument(clazz);
    argsArray[1] = poly;
    methodToJournal("setQuickPartPhysicsValue", argsArray);

    // Unlike the other value setters, this one adds no "Class", "Type" or "IsPartsBased" keys
    // itself. PhysicsToProperties.polynomialToProps fills the whole property from the class and
    // the polynomial.
    NeoProperty valueProp = new NeoProperty();
    PhysicsToProperties.polynomialToProps(clazz, poly, valueProp);
    pushPhysicsValue(valueProp); 
  }
  
  public void setQuickPartPhysicsValue(Class clazz, QuickPrincipalTensor tensor)
  {
    NeoJournableArgument[] argsArray = new NeoJournableArgument[2];
    argsArray[0] = new NeoClassArgument(clazz);
    argsArray[1] = tensor;
    methodToJournal("setQuickPartPhysicsValue", argsArray);
    
    // The tensor is nested under "Value" as its own NeoProperty.
    NeoProperty valueProp = new NeoProperty();
    valueProp.put("Class", clazz.getName());
    valueProp.put("Type", "PrincipalTensorProfileMethod");
    valueProp.put("Value", tensor.toNeoProperty());
    valueProp.put("IsPartsBased", true);
    pushPhysicsValue(valueProp); 
  }
  
  public void setQuickPartMaterial(MaterialPropertiesHolder mat)
  {
    NeoJournableArgument[] argsArray = new NeoJournableArgument[1];
    argsArray[0] = mat;
    methodToJournal("setQuickPartMaterial", argsArray);
    
    // "Class" comes from the material's runtime class, not from a property class supplied by the
    // caller.
    NeoProperty valueProp = new NeoProperty();
    valueProp.put("Class", mat.getClass().getName());
    valueProp.put("Type", "CSO");  // CSO is used for ClientServerObject
    valueProp.put("CSO", mat);
    valueProp.put("IsPartsBased", true);
    pushPhysicsValue(valueProp); 
  }

  public void setAnisotropicMaterialValues(final Class clazz, final MaterialPropertiesHolder mph,
                                           final DoubleVector values, final Vector<Units> units) 
  {
    // The part goes under "QuickPart" rather than "LeafQuickPart", and the units go in as a
    // client-server object list. The arguments are built before journaling and sent with execute
    // on the part, not with executeAndWait.
    final NeoProperty args = new NeoProperty();
    args.put("QuickPart", getQuickPart());
    args.put("PropertyClass", clazz.getName());
    args.put("Material", mph);
    args.put("Values", values);
    NeoCommandHelper.addClientServerObjectListTo(args, "Units", units);
    
    NeoJournableArgument[] argsArray = new NeoJournableArgument[4];
    argsArray[0] = new NeoClassArgument(clazz);
    argsArray[1] = new NeoJournalObjectArg(mph);
    argsArray[2] = new DoubleVectorArg(values);
    argsArray[3] = new NeoJournalObjectVectorArg(units);
    methodToJournal("setAnisotropicMaterialValues", argsArray);

    _quickPart.execute("SetQuickAnisotropicMaterialValues", args);
  }
  
  /**
   * Uses the part's journal key, so this definition is identified by the part that owns it.
   */
  public Object  getJournalKey()
  {
    return _quickPart.getJournalKey();
  }

  /**
   * The journal expression is the part's symbol followed by ".getPhysicsDefinition()", wrapped by
   * getTypeCast. Replay therefore reaches this object through its part.
   */
  public String asJournal()
  {
    return getTypeCast(_quickPart.asJournalSymbol() + ".getPhysicsDefinition()");
  }

}
