/*
 * Shows and applies the physics of one bucket for one or more quick parts, optionally with radio
 * buttons that switch the region type. The condition and value setters are injected through
 * setPhysicsSetters. When the matching setter is present, a push writes any pending region-type
 * change to the quick parts and then defers to the base panel; otherwise the bucket's shadow
 * object, the quick parts and the changed objects go straight to the physics manager. Clicking a
 * region button records the new type and runs RePullShadowPhysicsTask, which under a simulation
 * lock pulls physics for that shadow region, replaces the bucket and rebuilds the panel. The type
 * itself reaches the quick parts only on a later push.
 */
package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import star.base.neo.ClientServerObject;
import star.common.ConditionType;
import star.common.ModelPart;
import star.common.Region;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.locale.annotation.StarOperation;
import star.quickobjects.PhysicsBucket;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QPPhysicsInfo;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPart;
import star.quickobjects.QuickPartPhysicsDefinition;
import star.quickobjects.QuickPartWithDefinition;
import star.quickobjects.QuickPhysicsManager;

public class QPPhysicsBucketPanel extends QuickPhysicsBucketPanel {

    /**
     * Null unless more than one region type was offered, so each use checks for null first.
     */
    protected RegionSelector                    _regionSelector = null;
    /**
     * The quick parts edited together. The first one stands for the group in getQuickObject and
     * rebuildPanelFromObject, and every one of them receives a region-type change.
     */
    protected Vector<QuickPart>                _qp;
    /**
     * Null until setPhysicsSetters runs, and while null, pushes are routed to the physics manager
     * instead of the base panel.
     */
    private QOValueSetterBase _cs;
    private QOValueSetterBase _vs;

    public QPPhysicsBucketPanel( Vector<QuickPart> qp, QuickPhysicsManager physMan, PhysicsBucket bucket,
                                 Vector<PhysicsRegionType> regionTypes, SimulationProcessObject simObj ) {
        super( physMan, bucket, simObj );
        // Copies the caller's vector, so later setQuickPart calls do not change it.
        _qp = new Vector<QuickPart>( qp );
        // With zero or one region type there is nothing to choose, so no selector is created. The
        // current type comes from the physics manager for the bucket's model part, which must be a
        // Region.
        if ( regionTypes != null && regionTypes.size() > 1 ) {
            _regionSelector = new RegionSelector( _physMan.getRegionType( (Region) bucket.getModelPart() ), regionTypes );
        }
    }

    @Override
    protected QOValueSetterBase hasConditionSetter() {
        return _cs;
    }

    @Override
    protected QOValueSetterBase hasValueSetter() {
        return _vs;
    }

    @Override
    protected Vector<QOValueSetterBase> getConditionSetters() {
        Vector<QOValueSetterBase> conditionSetters = new Vector<QOValueSetterBase>();
        // Holds exactly one entry, the injected setter, which is null if setPhysicsSetters has not
        // run.
        conditionSetters.add( _cs );

        return ( conditionSetters );
    }

    @Override
    protected Vector<QOValueSetterBase> getValueSetters() {
        Vector<QOValueSetterBase> valueSetters = new Vector<QOValueSetterBase>();
        valueSetters.add( _vs );

        return ( valueSetters );
    }

    public void setPhysicsSetters( QOValueSetterBase conditionSetter, QOValueSetterBase valueSetter ) {
        _cs = conditionSetter;
        _vs = valueSetter;
    }


    public QPPhysicsBucketPanel( QuickPart qp, QuickPhysicsManager physMan, PhysicsBucket bucket,
                                 Vector<PhysicsRegionType> regionTypes, SimulationProcessObject simObj ) {
        super( physMan, bucket, simObj );
        _qp = new Vector<QuickPart>();
        _qp.addElement( qp );
        if ( regionTypes != null && regionTypes.size() > 1 ) {
            _regionSelector = new RegionSelector( _physMan.getRegionType( (Region) bucket.getModelPart() ), regionTypes );
        }
    }

    /**
     * Takes the current region type from the caller instead of asking the physics manager, so the
     * bucket's model part is not cast to Region here.
     */
    public QPPhysicsBucketPanel( QuickPart qp, QuickPhysicsManager physMan, PhysicsBucket bucket,
                                 PhysicsRegionType currentType, Vector<PhysicsRegionType> regionTypes,
                                 SimulationProcessObject simObj ) {
        super( physMan, bucket, simObj );
        _qp = new Vector<QuickPart>();
        _qp.addElement( qp );
        if ( regionTypes != null && regionTypes.size() > 1 ) {
            _regionSelector = new RegionSelector( currentType, regionTypes );
        }
    }

    @Override
    protected void pushConditionsAndValuesToServer(ConditionType ctype, ArrayList<ClientServerObject> changedValues, ArrayList<ClientServerObject> changedConditions) {
        if (hasConditionSetter() != null) {
            // The region type is written to the quick parts before the base panel pushes
            // conditions and values.
            if (_regionSelector != null) {
                _regionSelector.pushValueToServer();
            }
            super.pushConditionsAndValuesToServer(ctype, changedValues, changedConditions);
        } else {
            // Without a condition setter, conditions and values go to the physics manager in one
            // call, as new vectors copied from the lists. A pending region-type change is not
            // written on this path.
            _physMan.pushQuickPartValuesToServer(getBucket().getShadowObject(),
                    _qp, getBucket().getPartIdentifier(),
                    new Vector<ClientServerObject>(changedConditions),
                    new Vector<ClientServerObject>(changedValues));
        }
    }

    public void setQuickPart( QuickPart qpart ) {
        // Appends rather than replaces, so the panel then edits one more part.
        _qp.addElement( qpart );
    }

    @Override
    protected QuickObject getQuickObject() {
        if ( _qp.isEmpty() ) {
            return null;
        } else {
            return _qp.firstElement();
        }
    }

    @Override
    public void rebuildPanelFromObject( ModelPart shadowObject, boolean boundaryTypeChanged ) {
        // Rebuilds from the first quick part; Vector.firstElement throws if there is none.
        new QuickPhysicsBucketPanel.RePullPhysicsTask( this, getPhysicsManager(),
                shadowObject,  _qp.firstElement(), getBucket(), getSimulationProcessObject(),
                boundaryTypeChanged ).execute();
    }

    public void rebuildPanelForRegion( PhysicsRegionType type ) {
        new RePullShadowPhysicsTask( this, type, getPhysicsManager(),
                getSimulationProcessObject() ).execute();
        // Observers are notified right after the task is started, with this panel as the argument.
        getChangeObservable().notifyObservers( this );
    }

    @Override
    protected void buildComponents( List<List<? extends Component>> components, boolean showTitles ) {
        // Each radio button becomes its own one-item row, placed ahead of the rows the base panel
        // adds.
        if ( _regionSelector != null ) {
            ArrayList<JRadioButton> regionButtons = _regionSelector.getButtons();
            for ( JRadioButton rb : regionButtons ) {
                components.add( Arrays.asList( rb ) );
            }
        }
        super.buildComponents( components, showTitles );
    }

    @Override
    protected void pushChangedValuesToServer(ArrayList<ClientServerObject> changedValues) {
        if (hasValueSetter() != null) {
            if (_regionSelector != null) {
                _regionSelector.pushValueToServer();
            }
            super.pushChangedValuesToServer(changedValues);
        } else {
            // Values only: an empty conditions vector is sent alongside the changed values.
            _physMan.pushQuickPartValuesToServer(getBucket().getShadowObject(),
                    _qp, getBucket().getPartIdentifier(),
                    new Vector<ClientServerObject>(), new Vector<ClientServerObject>(changedValues));
        }
    }

    /**
     * Keeps the type the user picked in _currentType and the type last written to the quick parts
     * in _originalType. The ButtonGroup keeps one button selected at a time.
     */
    private class RegionSelector{
        ButtonGroup             _buttonGroup = new ButtonGroup();
        PhysicsRegionType       _currentType;
        PhysicsRegionType       _originalType;

        ArrayList<JRadioButton> _regionButtons;

        public RegionSelector( PhysicsRegionType currentType, Vector<PhysicsRegionType> regionsToSelect ) {
            _currentType = currentType;
            _regionButtons = new ArrayList<JRadioButton>();
            for ( PhysicsRegionType t : regionsToSelect ) {
                RegionSelectorButton button = new RegionSelectorButton( t );
                _buttonGroup.add((JRadioButton) button);
                // Preselects the button whose type is the same instance as the current type, since
                // the comparison is by reference.
                button.setSelected( t == _currentType );
                _regionButtons.add( (JRadioButton)button );
            }
        }

        ArrayList<JRadioButton> getButtons() {
            return ( _regionButtons );
        }

        public void pushValueToServer() {
            // _originalType starts null, so the first push writes the type whenever one is
            // selected, and later pushes write only after a change. Each quick part must be a
            // QuickPartWithDefinition or the cast fails.
            if ( _currentType != _originalType ) {
                for ( QuickPart qp : _qp ) {
                    QuickPartPhysicsDefinition qpd = ( (QuickPartWithDefinition) qp ).getPhysicsDefinition();
                    qpd.setRegionType( _currentType );
                }

                _originalType = _currentType;
            }
        }

        private class RegionSelectorButton extends JRadioButton implements ActionListener {
            PhysicsRegionType _rType;

            public RegionSelectorButton( PhysicsRegionType t ){
                super( t.getLabel() );
                _rType = t;
                addActionListener( this );
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicking the type that is already current does nothing; otherwise the choice is
                // stored and the panel is rebuilt for that region.
                if ( _rType != _currentType ) {
                    _currentType = _rType;
                    rebuildPanelForRegion( _rType );
                }
            }
        }
    }

    /**
     * Runs under a simulation lock: performAction fetches the physics and finish rebuilds the
     * Swing panel.
     */
    @StarOperation( title = "RePull Physics Info" )
    protected class RePullShadowPhysicsTask extends SimulationLockOperation {

        QuickPhysicsManager         _physMan;
        PhysicsRegionType           _type;
        QuickPhysicsBucketPanel _panel;

        public RePullShadowPhysicsTask(
                QuickPhysicsBucketPanel panel,
                PhysicsRegionType type,
                QuickPhysicsManager physMan,
                SimulationProcessObject spo ) {
            super( spo );
            _panel = panel;
            _physMan = physMan;
            _type = type;
        }

        public void performAction() {
            // Uses the enclosing panel's quick parts. The first bucket of the first returned info
            // becomes _bucket, so an empty result makes firstElement throw.
            Vector<QPPhysicsInfo> info = _physMan.pullPhysicsForShadowRegion( _qp, _type );

            _bucket = (PhysicsBucket) info.firstElement().getBuckets().firstElement();
        }

        @Override
        public void finish() {
            // The panel is cleared and rebuilt from the new bucket, then flagged so that every
            // value is refreshed.
            super.finish();
            _panel.removeAll();
            _panel.buildPanelFromBucket( false );
            _panel.setShouldUpdateAllValues( true );
        }
    }
}
