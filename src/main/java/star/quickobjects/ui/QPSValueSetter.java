/*
 * Forwards values, expressions, conditions, tables and profiles chosen in the UI to a
 * QuickPartSurface. When the held model part is a Boundary it uses the surface's surface-physics
 * setter, and when it is a BoundaryInterface it uses the contact-physics setter. For contacts,
 * each call also passes the physics region types of both sides, looked up through the surface's
 * physics manager. Most overloads first turn the edited object into a target class with the
 * inherited getTargetClass. If the model part is neither kind, the call changes nothing.
 */
package star.quickobjects.ui;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.common.Boundary;
import star.common.BoundaryInterface;
import star.common.BoundaryType;
import star.common.ConditionType;
import star.common.CoordinateSystem;
import star.common.Dimensions;
import star.common.EnumeratedOption;
import star.common.InterfaceType;
import star.common.ModelPart;
import star.common.Region;
import star.common.Table;
import star.common.Units;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QuickObjectPolynomial;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPrincipalTensor;

public class QPSValueSetter extends QOValueSetterBase {
  QuickPartSurface _qps;
  /**
   * Model part checked with instanceof on every call to choose between the surface and contact
   * setter families.
   */
  ModelPart _modelPart;  
  
  QPSValueSetter(QuickPartSurface qps, ModelPart modelPart) {
    _qps = qps;
    _modelPart = modelPart;
  }

  /**
   * Region type of the interface's first side; the cast holds because this is only called from
   * BoundaryInterface branches.
   */
  private PhysicsRegionType getRegionType0() {
    Region region0 = ((BoundaryInterface)_modelPart).getRegion0();    
    return _qps.getPhysicsManager().getShadowRegionType(region0);
  }
  
  /**
   * Region type of the interface's second side; contact setters always receive the region-0 type
   * first and the region-1 type second.
   */
  private PhysicsRegionType getRegionType1() {
    Region region1 = ((BoundaryInterface)_modelPart).getRegion1();
    return _qps.getPhysicsManager().getShadowRegionType(region1);
  }
  
  public QuickPartSurface getQuickPartSurface() {
    return _qps;
  }
    
  public void setValueOnObject(ClientServerObject cso, double value, Units units) {
    // Class that selects which physics value on the surface or contact receives the number.
    Class targetClass = getTargetClass(cso);
    if (_modelPart instanceof Boundary) {
      _qps.setSurfacePhysicsValue(targetClass, value, units);
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactPhysicsValue(targetClass, getRegionType0(), getRegionType1(), value, units);
    }
  }
  
  /**
   * Stores a textual definition instead of a number, using the same surface/contact dispatch.
   */
  public void setValueDefinitionOnObject(ClientServerObject cso, String def) {
    Class targetClass = getTargetClass(cso);
    if (_modelPart instanceof Boundary) {
      _qps.setSurfacePhysicsValueExpression(targetClass, def);
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactPhysicsValueExpression(targetClass, getRegionType0(), getRegionType1(), def);
    }
  }
  
  /**
   * Sets an enumerated condition choice, using the same surface/contact dispatch.
   */
  public void setValueOnObject(ClientServerObject cso, Enum selected) {
    Class targetClass = getTargetClass(cso);
    if (_modelPart instanceof Boundary) {
      _qps.setSurfacePhysicsCondition(targetClass, selected);
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactPhysicsCondition(targetClass, getRegionType0(), getRegionType1(), selected);
    }
  }
  
  /**
   * Handles surfaces only, identifying the option by the classes of both the edited object and the
   * enumerated option rather than by getTargetClass; a BoundaryInterface part is left unchanged.
   */
  public void setValueOnObject(ClientServerObject cso, EnumeratedOption enumOption, Enum selected) {
    if (_modelPart instanceof Boundary) {
      _qps.setSurfacePhysicsCondition(cso.getClass(), enumOption.getClass(), selected);
    } 
  }
  
  public void setValueOnObject(ClientServerObject cso, QuickObjectPolynomial poly) {
    Class targetClass = getTargetClass(cso);
    if (_modelPart instanceof Boundary) {
      _qps.setSurfacePhysicsValue(targetClass, poly);
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactPhysicsValue(targetClass,getRegionType0(), getRegionType1(), poly);
    }
  }
    
  public void setValueOnObject(ClientServerObject cso, QuickPrincipalTensor tensor) {
  }
  
  /**
   * Always throws NeoException, so a plain ClientServerObject value is never applied.
   */
  public void setValueOnObject(ClientServerObject cso, ClientServerObject valueToSet) {    
    throw new NeoException("QPSConditionSetter called Unknown Condition Setter");    
  }
  
  /**
   * The type must match the part: a BoundaryType for a Boundary, an InterfaceType for a
   * BoundaryInterface, otherwise the cast throws ClassCastException.
   */
  public void setObjectConditionType(ConditionType type) {
    if (_modelPart instanceof Boundary) {
      _qps.setSurfaceType((BoundaryType)type);  
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactType(getRegionType0(), getRegionType1(), (InterfaceType)type);
    }
  }
  
  /**
   * Sets a fan curve from two named table columns, X and P, each with its own units.
   */
  public void setValueOnObject(ClientServerObject cso, Table activeTable, String activeTableX, String activeTableP, Units activeUnitsX, Units activeUnitsP) {
    getTargetClass(cso);
    if (_modelPart instanceof Boundary) {      
      _qps.setSurfaceFanCurveTable(activeTable, activeTableX, activeTableP, activeUnitsX, activeUnitsP);
      
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactFanCurveTable(getRegionType0(), getRegionType1(), activeTable, activeTableX, activeTableP, activeUnitsX, activeUnitsP);
    }        
  }
  
  /**
   * Time-table values apply only to surfaces; for a BoundaryInterface nothing happens.
   */
  public void setValueOnObject(ClientServerObject cso, Table activeTable) {
    Class targetClass = getTargetClass(cso);
    if ( (_modelPart instanceof Boundary) ) {            
      _qps.setSurfacePhysicsValueTimeTable(targetClass, activeTable);     
    } 
  }
  
  public void setValueOnObject(ClientServerObject cso, Table table, 
                           String definition, String xColumnName, String yColumnName, 
                           Units xColumnUnits, Units yColumnUnits, 
                           int option, Dimensions xDimensions) {
    // Convenience form that always sets the table as well, passing setTable as true.
    setValueOnObject(cso, table, true, definition, 
                      xColumnName, yColumnName, 
                      xColumnUnits, yColumnUnits, 
                      option, xDimensions);
  }
  
  public void setValueOnObject(ClientServerObject cso, Table table, boolean setTable,
                            String definition, String xColumnName, String yColumnName,
                            Units xColumnUnits, Units yColumnUnits,
                            int option, Dimensions xDimensions) {
    Class targetClass = getTargetClass(cso);
    if (_modelPart instanceof Boundary) {
      // Tabular profile keyed on one named column; xDimensions is dereferenced here, so it must
      // not be null in either branch.
      _qps.setSurfacePhysicsValueSpqTabularScalarProfile(targetClass, table, setTable, definition, xColumnName, yColumnName, 
                                                         xColumnUnits, yColumnUnits, option, xDimensions.getDimensions());
        
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactPhysicsValueSpqTabularScalarProfile(targetClass, getRegionType0(), getRegionType1(), table,
                                                         setTable, definition, xColumnName, yColumnName, 
                                                         xColumnUnits, yColumnUnits,
                                                         option,  xDimensions.getDimensions());
    }
  }
  
  public void setValueOnObject(ClientServerObject cso, Table table, 
                               String dataColumnName, CoordinateSystem coordinateSystem) {
    // Delegates with setTable true.
    setValueOnObject(cso, table, true, dataColumnName, coordinateSystem);    
  }
  
  public void setValueOnObject(ClientServerObject cso, Table table, boolean setTable, 
                               String dataColumnName, CoordinateSystem coordinateSystem) {
    
    Class targetClass = getTargetClass(cso);
    if (_modelPart instanceof Boundary) {
      // Profile whose data column is placed in space through the given coordinate system.
      _qps.setSurfacePhysicsValueXyzTabularScalarProfile(targetClass, table, setTable, dataColumnName, coordinateSystem);
        
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactPhysicsValueXyzTabularScalarProfile(targetClass, getRegionType0(), getRegionType1(), table,
                                                         setTable,  dataColumnName, coordinateSystem);
    }
    
  }
  
  /**
   * A field function from an imported table is set only for surfaces.
   */
  public void setValueFieldFunctionOnObject(ClientServerObject cso, Table importedFileTable) {
    Class targetClass = getTargetClass(cso);
    if (_modelPart instanceof Boundary) {
      _qps.setSurfacePhysicsValueFieldFunction(targetClass, importedFileTable);
    }
  }
  
  /**
   * Numeric field function; unlike the table form, it also reaches contacts.
   */
  public void setValueFieldFunctionOnObject(ClientServerObject cso, double numericDbl) {
    Class targetClass = getTargetClass(cso);
    if (_modelPart instanceof Boundary) {
      _qps.setSurfacePhysicsValueFieldFunction(targetClass, numericDbl);
        
    } else if(_modelPart instanceof BoundaryInterface){
      _qps.setContactPhysicsValueFieldFunction(targetClass, getRegionType0(), getRegionType1(), numericDbl);
    }
  }
}
