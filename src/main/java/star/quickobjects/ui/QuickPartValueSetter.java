/*
 * Value setter that routes each value to the physics definition of the quick part it holds.
 * Overloads taking a client-server object first resolve it to a target class with getTargetClass,
 * then pass the value, polynomial, tensor or definition string on to the definition. The
 * definition is fetched again on every call, so a part set through setQuickPartWithDefinition
 * receives all later values.
 */
package star.quickobjects.ui;

import star.base.neo.ClientServerObject;
import star.common.Units;
import star.material.MaterialPropertiesHolder;
import star.quickobjects.QuickObjectPolynomial;
import star.quickobjects.QuickPartPhysicsDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickPrincipalTensor;

public class QuickPartValueSetter extends QOValueSetterBase {
    QuickPartWithDefinition _qp;
    
    /**
     * Package-private, so only classes in this package can create a setter.
     */
    QuickPartValueSetter(QuickPartWithDefinition qp)
    {
        _qp = qp;
    }
    
    public QuickPartWithDefinition getQuickPartWithDefinition(){
        return _qp;
    }
    
    public void setQuickPartWithDefinition(QuickPartWithDefinition qpwd){
        _qp = qpwd;
    }
    
    
    @Override
    public void setValueOnObject(Class clazz, double value, Units units) {
        // _qp must be set; a null part fails here with a NullPointerException.
        QuickPartPhysicsDefinition def = _qp.getPhysicsDefinition();
        def.setQuickPartPhysicsValue(clazz,value,units);
    }
    
    @Override
    public void setValueOnObject(ClientServerObject cso, double value, Units units) {
        Class clzz = getTargetClass(cso);
        QuickPartPhysicsDefinition def = _qp.getPhysicsDefinition();
        def.setQuickPartPhysicsValue(clzz,value,units);
    }
    
    @Override
    public void setValueDefinitionOnObject(ClientServerObject cso, String definition){
        Class clzz = getTargetClass(cso);
        setValueDefinitionOnObject(clzz, definition);
    }
    
    
    @Override
    public void setValueDefinitionOnObject(Class clzz, String definition){
        QuickPartPhysicsDefinition physDef = _qp.getPhysicsDefinition();
        physDef.setQuickPartPhysicsValueDefinition(clzz, definition);
    }
    
    @Override
    public void setValueOnObject(ClientServerObject cso, QuickObjectPolynomial poly)
    {
        Class clzz = getTargetClass(cso);
        QuickPartPhysicsDefinition def = _qp.getPhysicsDefinition();
        def.setQuickPartPhysicsValue(clzz,poly);
    }
    
    @Override
    public void setValueOnObject(ClientServerObject cso, QuickPrincipalTensor tensor)
    {
        Class clzz = getTargetClass(cso);
        QuickPartPhysicsDefinition def = _qp.getPhysicsDefinition();
        def.setQuickPartPhysicsValue(clzz,tensor);
    }
    
    @Override
    public void setValueOnObject(ClientServerObject cso, ClientServerObject valueToSet)
    {
        // Only material property holders are handled; any other value object is ignored without an
        // error.
        if(valueToSet instanceof MaterialPropertiesHolder){
            QuickPartPhysicsDefinition def = _qp.getPhysicsDefinition();
            def.setQuickPartMaterial((MaterialPropertiesHolder)valueToSet);
        }
    }
}
