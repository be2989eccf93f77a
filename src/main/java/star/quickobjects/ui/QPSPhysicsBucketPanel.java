/*
 * Edits one physics bucket shared by several quick part surfaces at once. The first surface
 * represents the group, while getConditionSetters and getValueSetters build one fresh setter per
 * surface, all aimed at the current bucket's shadow object, so a change is applied to each
 * surface. hasConditionSetter and hasValueSetter likewise build a new setter on every call and
 * never return null.
 */
package star.quickobjects.ui;

import java.util.Vector;

import star.common.ModelPart;
import star.coremodule.SimulationProcessObject;
import star.quickobjects.PhysicsBucket;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPhysicsManager;

public class QPSPhysicsBucketPanel extends QuickPhysicsBucketPanel {

    Vector<QuickPartSurface> _qps;
    private QuickPartSurfaceEditPanel _editPanel;

    public QPSPhysicsBucketPanel( QuickPartSurfaceEditPanel editPanel, Vector<QuickPartSurface> qps,
                                  QuickPhysicsManager physMan, Vector<PhysicsBucket> buckets,
                                  SimulationProcessObject simObj ) {
        super( physMan, buckets, simObj );
        // Copies the caller's vector; the edit panel is kept so its Apply button can be disabled.
        _qps = new Vector<QuickPartSurface>( qps );
        _editPanel = editPanel;
    }

    @Override
    protected QuickObject getQuickObject() {
        // Throws NoSuchElementException when the surface list is empty, whereas
        // rebuildPanelFromObject checks for that case first.
        return _qps.firstElement();
    }

    @Override
    protected QOValueSetterBase hasConditionSetter() {
        return ( new QPSConditionSetter( _qps.firstElement(), getBucket().getShadowObject() ) );
    }

    @Override
    protected QOValueSetterBase hasValueSetter() {
        return ( new QPSValueSetter( _qps.firstElement(), getBucket().getShadowObject() ) );
    }

    @Override
    public void rebuildPanelFromObject( ModelPart shadowObject, boolean boundaryTypeChanged ) {
        if ( !_qps.isEmpty() ) {
            new QuickPhysicsBucketPanel.RePullPhysicsTask( this, getPhysicsManager(),
                    shadowObject,  _qps.firstElement(), getBucket(), getSimulationProcessObject(),
                    boundaryTypeChanged ).execute();
        }
    }

    @Override
    protected Vector<QOValueSetterBase> getConditionSetters() {

        Vector<QOValueSetterBase> conditionSetters = new Vector<QOValueSetterBase>();
        for (QuickPartSurface qps : _qps) {
            conditionSetters.add(new QPSConditionSetter(qps, getBucket().getShadowObject()));
        }
        return (conditionSetters);
    }

    @Override
    protected Vector<QOValueSetterBase> getValueSetters() {
        Vector<QOValueSetterBase> valueSetters = new Vector<QOValueSetterBase>();
        for (QuickPartSurface qps : _qps) {
            valueSetters.add(new QPSValueSetter(qps, getBucket().getShadowObject()));
        }
        return (valueSetters);
    }

    @Override
    public void checkIfValid() {
        // Disables Apply at the first invalid editor and stops. When all editors are valid, the
        // Apply state is left as it is.
        for (QuickObjectCSOEditor e : _values) {
            if (!e.isValid()) {
                _editPanel.setApplyEnabled(false);
                return;
            }
        }
    }
}
