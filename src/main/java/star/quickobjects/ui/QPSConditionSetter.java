/*
 * Applies boundary-condition choices made in the UI to a quick part surface. It calls the surface
 * methods when the shadow model part is a Boundary and the contact methods when it is a
 * BoundaryInterface, passing the shadow region types of both sides. Enum and index choices and
 * condition types are handled. Numeric, definition, polynomial, tensor and object values throw a
 * fixed NeoException, and a model part of any other kind is ignored.
 */
package star.quickobjects.ui;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.common.Boundary;
import star.common.BoundaryInterface;
import star.common.BoundaryType;
import star.common.ConditionType;
import star.common.EnumeratedOption;
import star.common.InterfaceType;
import star.common.ModelPart;
import star.common.Region;
import star.common.Units;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QuickObjectPolynomial;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPrincipalTensor;

public class QPSConditionSetter extends QOValueSetterBase {

    QuickPartSurface  _qps;
    ModelPart       _modelPart;

    QPSConditionSetter(QuickPartSurface qps, ModelPart modelPart) {

        _qps = qps;
        _modelPart = modelPart;
    }

    private PhysicsRegionType getRegionType0() {

        // Reached only from the BoundaryInterface branches, so the cast holds there; the physics
        // manager maps the side-0 region to its shadow region type.
        Region r0 = ((BoundaryInterface) _modelPart).getRegion0();
        return _qps.getPhysicsManager().getShadowRegionType(r0);
    }

    private PhysicsRegionType getRegionType1() {

        Region r1 = ((BoundaryInterface) _modelPart).getRegion1();
        return _qps.getPhysicsManager().getShadowRegionType(r1);
    }

    @Override
    public void setValueOnObject(ClientServerObject cso, double value, Units units) {

        throw new NeoException("QPSConditionSetter called Unknown Condition Setter");
    }

    @Override
    public void setValueDefinitionOnObject(ClientServerObject cso, String def) {

        throw new NeoException("QPSConditionSetter called Unknown Condition Setter");
    }

    @Override
    public void setValueOnObject(ClientServerObject cso, Enum selected) {

        Class clazz = getTargetClass(cso);
        // The class from getTargetClass keys the condition; for example, a profile method under a
        // proxy profile resolves to its outer profile's class.
        if (_modelPart instanceof Boundary) {
            _qps.setSurfacePhysicsCondition(clazz, selected);
        } else if (_modelPart instanceof BoundaryInterface) {
            _qps.setContactPhysicsCondition(clazz, getRegionType0(), getRegionType1(), selected);
        }
    }

    @Override
    public void setValueOnObject(ClientServerObject cso, EnumeratedOption enumOption, Enum selected) {

        // Handles surfaces only, and uses the raw classes of cso and of the option without
        // getTargetClass; for an interface model part the call does nothing.
        if (_modelPart instanceof Boundary) {
            _qps.setSurfacePhysicsCondition(cso.getClass(), enumOption.getClass(), selected);
        }
    }

    @Override
    public void setValueOnObject(ClientServerObject cso, int selected) {

        Class clazz = getTargetClass(cso);
        if (_modelPart instanceof Boundary) {
            _qps.setSurfacePhysicsCondition(clazz, selected);
        } else if (_modelPart instanceof BoundaryInterface) {
            _qps.setContactPhysicsCondition(clazz, getRegionType0(), getRegionType1(), selected);
        }
    }

    @Override
    public void setValueOnObject(ClientServerObject cso, QuickObjectPolynomial poly) {

        throw new NeoException("QPSConditionSetter called Unknown Condition Setter");
    }

    @Override
    public void setValueOnObject(ClientServerObject cso, QuickPrincipalTensor tensor) {

        throw new NeoException("QPSConditionSetter called Unknown Condition Setter");
    }

    @Override
    public void setValueOnObject(ClientServerObject cso, ClientServerObject valueToSet) {

        throw new NeoException("QPSConditionSetter called Unknown Condition Setter");
    }


    @Override
    public void setObjectConditionType(ConditionType type) {

        if (_modelPart instanceof Boundary) {
            // The cast follows the kind of model part: BoundaryType for a boundary, InterfaceType
            // for an interface.
            _qps.setSurfaceType((BoundaryType) type);
        } else if (_modelPart instanceof BoundaryInterface) {
            _qps.setContactType(getRegionType0(), getRegionType1(), (InterfaceType) type);
        }
    }


}
