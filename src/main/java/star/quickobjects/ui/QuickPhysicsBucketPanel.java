package star.quickobjects.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoGui;
import star.base.neo.NeoJournal;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.BoundaryInterface;
import star.common.BoundaryType;
import star.common.ByPartProfileMethod;
import star.common.ConditionType;
import star.common.FanInterface;
import star.common.Interface;
import star.common.InterfaceType;
import star.common.ModelPart;
import star.common.PartSurface;
import star.common.PartSurfaceContact;
import star.common.PartSurfaceContactGroup;
import star.common.PhysicsValueManager;
import star.common.Profile;
import star.common.ProfileMethod;
import star.common.ProxyProfile;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.SimulationLockOperation;
import star.flow.FanCurvePolynomial;
import star.flow.FanCurvePolynomialLeaf;
import star.flow.FanCurveTable;
import star.flow.FanCurveTableLeaf;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.quickobjects.InterfaceBucketType;
import star.quickobjects.PhysicsBucket;
import star.quickobjects.PhysicsRegionType;
import star.quickobjects.QuickManager;
import star.quickobjects.QuickObject;
import star.quickobjects.QuickPartSurface;
import star.quickobjects.QuickPhysicsManager;
import star.vis.Scene;

/*
 * This class will display a panel full of physics editors. 
 *
 * This panel will be used to display one or more physics buckets
 */

public abstract class QuickPhysicsBucketPanel extends JPanel {
    
    // Label for the value section
    @StarField("Values:")
    public static final String VALUES = Localizer.getField("VALUES");
    
    // Label for the condition section
    @StarField("Conditions:")
    public static final String CONDITIONS = Localizer.getField("CONDITIONS");
    
    // Label for the ConditionTypeEditor
    @StarField("Type")
    public static final String TYPE_LABEL = Localizer.getField("TYPE_LABEL");
    
    // Label for Bucket Title
    @StarField("Boundary")
    public static final String BOUNDARY = Localizer.getField("BOUNDARY");
    
    @StarField("Interface")
    public static final String INTERFACE = Localizer.getField("INTERFACE");
    
    // Button text for the highlight bucket button
    @StarField("Highlight")
    private static final String HIGHLIGHT_BUCKET = Localizer.getField("HIGHLIGHT_BUCKET");
    
    // This is a sample bucket type that this panel is built from
    PhysicsBucket _bucket;
    
    // All physics buckets shown by this panel
    Vector<PhysicsBucket> _buckets;
    
    // Objects that have changed since the last update
    ArrayList<ClientServerObject> _changedConditions;
    ArrayList<ClientServerObject> _changedValues;
    ConditionType _changedConditionType = null;
    
    // This editor displays the condition type for this bucket
    QuickObjectConditionTypeEditor _cte;
    JLabel _cteLabel;

    // These lists contain all of the condition and values editors for this panel
    List<QuickObjectCSOEditor> _conditions;
    List<QuickObjectCSOEditor> _values;

    QuickPhysicsManager _physMan;
    
    // The observers for this panel
    ConditionObserver _conditionObserver = new ConditionObserver();
    ValueObserver _valueObserver = new ValueObserver();
    
    boolean _conditionsChanged = false;
    boolean _valuesChanged = false;
    
    // Observables
    NeoSubject _changedObservable = new NeoSubject();
    NeoSubject _updatedObservable = new NeoSubject();
    NeoSubject _buildPanelFinishObservable = new NeoSubject();
    
    SimulationProcessObject _simObj;
    boolean _shouldUpdateAllValues;
    boolean _userSetConditionType = false;  //Records whether the user explicitly set the condition type

    private NeoProperty _argsToSave; //Editor state kept across panel rebuilds
    
    // Condition editors that have already been created, keyed by the condition's class name
    private HashMap<String,QuickObjectCSOEditor> _classNameEditorMap = new HashMap<String, QuickObjectCSOEditor>();
    
    /**
     * The single bucket is both the sample and the only bucket shown.
     */
    public QuickPhysicsBucketPanel(QuickPhysicsManager physMan, PhysicsBucket bucket, SimulationProcessObject simObj) {
        _bucket = bucket;
        _buckets = new Vector();
        _buckets.add(_bucket);
        _physMan = physMan;
        _simObj = simObj;
        _shouldUpdateAllValues = false;
    }
    
    public QuickPhysicsBucketPanel(QuickPhysicsManager physMan, Vector<PhysicsBucket> buckets, SimulationProcessObject simObj) {
        // The first bucket becomes the sample, so an empty vector makes Vector.elementAt throw
        // ArrayIndexOutOfBoundsException.
        _bucket = buckets.elementAt(0);
        _buckets = buckets;
        _physMan = physMan;
        _simObj = simObj;
        _shouldUpdateAllValues = false;
    }
    
    public void setIsCreating (boolean isCreating) {
        if (_physMan != null) {
            QuickObjectCSOEditorBuilder editorBuilder = _physMan.getEditorBuilder();
            editorBuilder.setIsCreating(isCreating);
        }
    }
    
    public void sceneUpdate(Scene s) {
        if (_cte != null) {
            _cte.sceneUpdate(s);
        }
        
        // The editor lists exist only after buildComponents, so this needs the panel built first.
        for (QuickObjectCSOEditor e : _conditions) {
            e.sceneUpdate(s);
        }
        
        for (QuickObjectCSOEditor e : _values) {
            e.sceneUpdate(s);
        }
    }

    public boolean conditionsChanged() {
        return _conditionsChanged;
    }
    
    public boolean valuesChanged() {
        return _valuesChanged;
    }
    
    public SimulationProcessObject getSimulationProcessObject() {
        return _simObj;
    }
    
    public boolean getShouldUpdateAllValues() {
        return _shouldUpdateAllValues;
    }
    
    public void setShouldUpdateAllValues (boolean updateThem) {
        _shouldUpdateAllValues = updateThem;
    }
    
    public QuickPhysicsManager getPhysicsManager() {
        return _physMan;
    }
    
    public PhysicsBucket getBucket() {
        return _bucket;
    }

    public void setBucket(PhysicsBucket bucket) {
        _bucket = bucket;
    }
    
    public Simulation getSimulation() {
        return _simObj.getSimulation();
    }
    
    protected ArrayList<ClientServerObject> getChangedValues() {
        // In update-all mode, the tracked list is replaced by the CSO of every value editor.
        // Otherwise only the values recorded as changed are returned.
        if (getShouldUpdateAllValues()) {
            _changedValues = new ArrayList<ClientServerObject>();
            for (QuickObjectCSOEditor e : _values) {
                _changedValues.add(e.getCSO());
            }
        }
     
        return _changedValues;
    }
    
    public ArrayList<ClientServerObject> getChangedConditions() {
        // In update-all mode, the tracked list is replaced by the CSO of every condition editor.
        if (getShouldUpdateAllValues()) {
            _changedConditions = new ArrayList<ClientServerObject>();
            for (QuickObjectCSOEditor e : _conditions) {
                _changedConditions.add(e.getCSO());
            }
        }
        return _changedConditions;
    }
    
    /**
     * Returns true if the given QuickObjectCSOEditor is editing this CSO
     * @param editor the editor to check for
     * @param cso the cso to check for
     * @return true if editor is editing cso
     */
    protected boolean editorIsEditingCSO (QuickObjectCSOEditor editor, ClientServerObject cso) {
        Vector<ClientServerObject> allCSOs = editor.getAllCSOs();
        for (ClientServerObject o : allCSOs) {
            // Matching is by non-proxy value class, not by identity. An editor counts as editing
            // any CSO of the same class, including proxy profiles of one ByPartProfileMethod.
            if (getNonProxyValueClass(cso).equals(getNonProxyValueClass(o))) {
                return true;
            }
        }
        return false;
    }

    public List<QuickObjectCSOEditor> getValueEditors() {
        return _values;
    }

    
    protected abstract QOValueSetterBase hasConditionSetter();
    protected abstract QOValueSetterBase hasValueSetter();
    protected abstract Vector<QOValueSetterBase> getConditionSetters();
    protected abstract Vector<QOValueSetterBase> getValueSetters();
    protected abstract QuickObject getQuickObject();

    private Vector<ClientServerObject> getAllCommonCSOs(ClientServerObject cso) {
        Vector<ClientServerObject> allCommonCSOs = new Vector<ClientServerObject>();
        // The cast assumes a QuickPartSurface. buildPanelFromBucket calls this only under that
        // check.
        QuickPartSurface qps = (QuickPartSurface)getQuickObject();
        
        // Walk up to the boundary/interface the cso value is attached to
        ClientServerObject curCSO = cso;
        // The loop ends at the first BoundaryInterface ancestor, at the Simulation, or when the
        // parent chain runs out, which leaves curCSO null. In the last two cases the result is an
        // empty vector.
        while (curCSO != null) {
            if (curCSO instanceof BoundaryInterface) {
                break;
            } else {
                curCSO = curCSO.getParent();
                if (curCSO instanceof Simulation) {
                    // We've gone all the way to the top of the object tree
                    // without finding an interface
                    break;
                }
            }
        }

        if (curCSO instanceof BoundaryInterface) {
            // We found a boundary interface above
            BoundaryInterface bInt = (BoundaryInterface)curCSO;

            // Only fan interfaces share values. For a fan, the result is this CSO plus the
            // polynomial or table leaf values of every other fan that touches one of this quick
            // object's part surfaces.
            if (bInt.getInterfaceType() instanceof FanInterface) {

                // Add the current value for this cso
                allCommonCSOs.add(cso);

                // Cycle through all other fans
                Collection<Interface> prevInterfaces = getSimulation().getInterfaceManager().getObjects();
                for (Interface i : prevInterfaces) {
                    // The own interface is skipped because its value, cso, was already added.
                    if (i.getInterfaceType() instanceof FanInterface && i != bInt) {
                        // Got a fan - see if it affects the desired PartSurface
                        BoundaryInterface bIntSecondary = (BoundaryInterface)i;

                        PartSurfaceContactGroup secondaryPSC = bIntSecondary.getContacts();
                        boolean foundPartSurface = false;
                        for (PartSurfaceContact psc : secondaryPSC.getObjects()) {
                            PartSurface psurf0 = psc.getPartSurface0();
                            PartSurface psurf1 = psc.getPartSurface1();

                            if (qps.getPartSurfaces().contains(psurf0) || qps.getPartSurfaces().contains(psurf1)) {
                                foundPartSurface = true;
                                break;
                            }
                        }

                        if (foundPartSurface) {
                            // Found a fan that affects the same part surface, add it
                            // to the list
                            PhysicsValueManager pvm = (PhysicsValueManager)bIntSecondary.has(PhysicsValueManager.class);

                            if (pvm != null) {
                                for (ClientServerObject pvCSO : pvm.getObjects()) {
                                    if (pvCSO instanceof FanCurvePolynomial) {
                                        FanCurvePolynomial fcp = (FanCurvePolynomial)pvCSO;
                                        if (fcp.getModelPartValue() instanceof FanCurvePolynomialLeaf) {
                                            allCommonCSOs.add(fcp.getModelPartValue());
                                        }
                                    } else if (pvCSO instanceof FanCurveTable) {
                                        FanCurveTable fct = (FanCurveTable)pvCSO;
                                        if (fct.getModelPartValue() instanceof FanCurveTableLeaf) {
                                            allCommonCSOs.add(fct.getModelPartValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return allCommonCSOs;
    }

    private Vector<ClientServerObject> getAllCommonProxyProfiles(ClientServerObject cso) {
        Vector<ClientServerObject> allCommonProxyProfiles = new Vector<ClientServerObject>();
        
        QuickPartSurface qps = (QuickPartSurface)getQuickObject();
        if (cso instanceof ProfileMethod){
            ProfileMethod pMethod = (ProfileMethod) cso;
            Profile prof = pMethod.getProfile();
            if (prof instanceof ProxyProfile &&
                prof.getParent().getParent() instanceof ByPartProfileMethod) {
                ByPartProfileMethod bppm = (ByPartProfileMethod)prof.getParent().getParent();
                // A proxy is added once for each of its selected contacts that belongs to this
                // part surface, so the same proxy can appear more than once.
                for (ProxyProfile proxy : bppm.getProfileManager().getObjects()){
                    for (ClientServerObject selectedObj : proxy.getGroup().getObjectsInput().getSelectedInstances()) {
                        if (selectedObj instanceof PartSurfaceContact) {
                            PartSurfaceContact psc = (PartSurfaceContact)selectedObj;
                            if (qps.hasPartSurfaceContact(psc)){
                                allCommonProxyProfiles.add(proxy);
                            }
                        }
                    }
                }            
            }
        }
        return allCommonProxyProfiles;                
    }
    
    // Used by the components to get the class of a given CSO.  For a proxy profile
    // of a ByPartProfileMethod, the class of that method's profile is returned
    Class getNonProxyValueClass(ClientServerObject cso) {
        if (cso instanceof ProfileMethod) {
            ProfileMethod pMethod = (ProfileMethod) cso;
            Profile prof = pMethod.getProfile();
            if (prof instanceof ProxyProfile &&
                prof.getParent().getParent() instanceof ByPartProfileMethod) {
                ByPartProfileMethod bppm = (ByPartProfileMethod)prof.getParent().getParent();   
                return bppm.getProfile().getClass();

            } 
            return prof.getClass();
        } else {
            return cso.getClass();
        }
    }
    
    /**
     * Pushes conditions and values to the server based on what's changed in this bucket panel
     * @param ctype null if not pushing change, or the new condition type
     * @param changedValues changed values on and off server
     * @param changedConditions changed conditions on and off server
     */
    protected void pushConditionsAndValuesToServer(ConditionType ctype, ArrayList<ClientServerObject> changedValues, ArrayList<ClientServerObject> changedConditions){
        // Push the condition type, the changed conditions and the values for every setter
        
        for (QOValueSetterBase cs : getConditionSetters()) {
            // The condition type is pushed to each setter before that setter's conditions, so the
            // conditions land on the new type.
            if (ctype != null){
                _cte.pushToServer(cs);
            }
            // An editor is pushed at most once per condition setter: the break stops at its first
            // matching changed condition.
            for (QuickObjectCSOEditor e : _conditions) {
                for (ClientServerObject cso : changedConditions) {
                    if (editorIsEditingCSO(e, cso)) {
                        e.pushToServer(cs);
                        break;
                    } 
                }
            }
        }
        
        for (QOValueSetterBase vs : getValueSetters()) {
            for (QuickObjectCSOEditor e : _values) {
                
                // Only push stuff to the server that:
                //    a) Has the value changed in the panel
                //    b) Was the value set because the condition type changed
                //    c) Was a CSO changed because of the regions changing
                if (e.valueChanged() || _changedConditionType != null || !changedConditions.isEmpty()) {
                    e.pushToServer(vs);
                }
            }
        }
    }
    
    // Only pushes the visibly changed values to the server
    protected void pushChangedValuesToServer(ArrayList<ClientServerObject> changedValues) {
        for (QOValueSetterBase vs : getValueSetters()) {
            for (QuickObjectCSOEditor e : _values) {
                if (e.valueChanged()) {
                    e.pushToServer(vs);
                }
            }
        }
    }

    protected abstract void rebuildPanelFromObject(ModelPart shadowObject, boolean boundaryTypeChanged);
   
    /** 
     * Returns the observable which will update the parents that we have
     * changed a value and that the parent must now update
     */
    public NeoSubject getChangeObservable() {
        return _changedObservable;
    }
    
    /** 
     * Returns the observable which notifies the parents once the changes
     * have been applied
     */
    public NeoSubject getUpdatedObservable() {
        return _updatedObservable;
    }

    /** 
     * Returns the observable which notifies the parents once the panel
     * has been built
     */
    public NeoSubject getBuildPanelFinishObservable() {
        return _buildPanelFinishObservable;
    }
    
    public void applyChanges() {
        
        if (conditionsChanged() || getShouldUpdateAllValues()) {
            // The local fixes the order: conditions are collected before values, because written
            // inline Java would evaluate getChangedValues() first, as it comes earlier in the
            // argument list.
            ArrayList<ClientServerObject> changedConditions = getChangedConditions(); //Call this before getChangedValues()
            pushConditionsAndValuesToServer(_changedConditionType, getChangedValues(), changedConditions);
        } else if (valuesChanged()) {
            pushChangedValuesToServer(getChangedValues());
        }
        _valuesChanged = false;
        _changedConditionType = null;
        // These lists only exist once buildComponents has run, so applyChanges must not be called
        // before the panel is built. With update-all set, the getters above have already swapped
        // in fresh lists, and those are what get cleared here.
        _changedConditions.clear();
        _changedValues.clear();
        _conditionsChanged = false;
        setShouldUpdateAllValues(false);
        getUpdatedObservable().notifyObservers(this);
        
    }

    /**
     * Tells all of the value editors that the dialog is opening
     */
    public void openingUpdates() {
        for (QuickObjectCSOEditor e : _values) {
            e.onOpening();
        }
    }
    
    /**
     * Tells all of the value editors that the dialog is closing
     */
    public void closingChanges() {
        for (QuickObjectCSOEditor e : _values) {
            e.onClosing();
        }
    }
    
    protected String getBucketTitle() {
        if (_bucket.isBoundaryBucket()) {
            return BOUNDARY;
        } else if (_bucket.isInterfaceBucket()) {
            // An interface bucket is titled from its shadow region types, as INTERFACE, a space,
            // then the interface bucket type label.
            BoundaryInterface i = (BoundaryInterface)_bucket.getShadowObject();
            
            // Use the shadow region types so that we are getting the shadow bucket type
            PhysicsRegionType type0 = getPhysicsManager().getShadowRegionType(i.getRegion0());
            PhysicsRegionType type1 = getPhysicsManager().getShadowRegionType(i.getRegion1());
            InterfaceBucketType type = new InterfaceBucketType(type0, type1);
            
            return INTERFACE + " " + type.getLabel();
        } 
        // Buckets that are neither boundary nor interface fall back to their own name.
        return _bucket.getBucketName();
    }
    
    /**
     * Generates the actual GUI components, lays out the panel.
     * This assumes that all of the buckets that exist in _buckets are of the condition type
     */
    public void buildPanelFromBucket() {
        this.buildPanelFromBucket(true);
    }
    
    public void buildPanelFromBucket(boolean showTitles) {
        // Snapshot of the value classes shown before the rebuild, taken only when conditions
        // changed. Otherwise the list stays empty, so every value editor built below counts as new
        // and is added to the changed values.
        Vector<Class> currentValues = new Vector();
        if (_conditionsChanged) {
            for (QuickObjectCSOEditor e : _values) {
                ClientServerObject ecso = e.getCSO();
                Class c = getNonProxyValueClass(ecso);
                currentValues.add(c);
            }
        }
        
        List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
        buildComponents(components, showTitles);
        NeoGui.applyGroupLayoutTo(this, components);
                
        // For part surfaces, hide the conditions if the condition types differ,
        // otherwise show them with all of their common conditions
        if (getQuickObject() instanceof QuickPartSurface){
            boolean cteHasDifferentValues = false;
            if(_cte != null) {
                Vector<ClientServerObject> allCommonTypes = getAllCommonTypes(_cte.getCSO());
                // Once the user has picked a type explicitly, it is not overwritten by the mix of
                // types across the regions.
                if (!this._userSetConditionType) {
                    _cte.setToDifferentValues(allCommonTypes);
                }
                cteHasDifferentValues = _cte.hasDifferentValues();
            } 
            // When the regions differ in condition type, their conditions cannot be edited
            // together, so all condition editors are hidden.
            if (cteHasDifferentValues) {
                for (QuickObjectCSOEditor e : _conditions) {
                    e.getLabel().setVisible(false);
                    e.getEditorComponent().setVisible(false);
                }   
            } else {
                for (QuickObjectCSOEditor editor : _conditions) {
                    editor.getLabel().setVisible(true);
                    editor.getEditorComponent().setVisible(true);

                    Vector<ClientServerObject> allCommonConditions = getAllCommonConditions(editor.getCSO());

                    // The condition observer is detached while the editor is filled with the
                    // values gathered across the regions, so any change notice raised by that fill
                    // is not taken as a user edit. Taken as one, it would mark conditions changed
                    // and rebuild this panel again from inside the build.
                    editor.getChangeObservable().deleteObserver(getConditionChangeObserver());
                    editor.setToDifferentValues(allCommonConditions);
                editor.getChangeObservable().addObserver(getConditionChangeObserver());
                } 
            }
        }
        
        QuickManager qm = _physMan.getQuickManager();
        for (QuickObjectCSOEditor value : _values) {
            ClientServerObject ecso = value.getCSO();
            if (getQuickObject() instanceof QuickPartSurface){
                if (ecso instanceof ProfileMethod){ //This is getting proxy instances after creating a new profile
                    Vector<ClientServerObject> allProxyProfiles = getAllCommonProxyProfiles(ecso);
                    value.setToDifferentValues(allProxyProfiles);

                } else {
                Vector<ClientServerObject> allCommonObjects = getAllCommonCSOs(ecso);
                value.setToDifferentValues(allCommonObjects);
                }
            }    
            
            Class c = getNonProxyValueClass(ecso);
            
            // If this is a new value, we should push all changed values
            // When we apply it back out to the server
            if (!currentValues.contains(c)) {
                addChangedValue(ecso);
            }
            
            
            // We want to see if this is a PartSurface type bucket with multiple
            // regions.  This will keep track of whether the conditions for this value's region
            // are the same or not.  If they are not the same, we hide the value editor
            if (qm.isQPSMultiEditEnabled()) {
                for (QuickObjectCSOEditor editor : _conditions) {
                    
                    Class conditionClass = _physMan.getPhysicsConditionFilter().getConditionForValue(value.getCSO());

                    if (editor.getCSO().getClass() == conditionClass) {
                        if (editor.hasDifferentValues()) {
                            if (value.getLabel() != null)
                                value.getLabel().setVisible(false);
                            value.getEditorComponent().setVisible(false);
                        }
                    }
                }
            }
            
        }
        // Without multi-edit, any difference in the type or in any condition hides every value
        // editor.
        if (!qm.isQPSMultiEditEnabled()) {
            boolean conditionHasDifferentValues = false;
            if (_cte != null && _cte.hasDifferentValues()) {
                conditionHasDifferentValues = true;
            }
        
            //Now, run through all the conditions, to see if they're all editing the same values
            if (!conditionHasDifferentValues) {
                for (QuickObjectCSOEditor e : _conditions) {
                    if (e.hasDifferentValues()) {
                        conditionHasDifferentValues = true;
                        break;
                    }
                }
            }

            if (conditionHasDifferentValues) {
                for (QuickObjectCSOEditor e : _values) {
                    if (e.getLabel() != null)
                        e.getLabel().setVisible(false);
                    e.getEditorComponent().setVisible(false);
                }
            }
        }
        
        // Observers are told only after layout and visibility are final.
        getBuildPanelFinishObservable().notifyObservers(this);
    }
    
    private Vector<ClientServerObject> getAllCommonTypes(ClientServerObject cso) {
        QuickPartSurface qps = (QuickPartSurface)getQuickObject();
        Vector<ClientServerObject> commonTypes = new Vector<ClientServerObject>();
        if (cso instanceof InterfaceType) {
            // Common types exist only for interface types, taken between the bucket interface's
            // two regions. Any other type gets an empty vector.
            BoundaryInterface bucketBI = (BoundaryInterface)_bucket.getModelPart();
            commonTypes = qps.getAllInterfaceTypes(bucketBI.getRegion0(), bucketBI.getRegion1());
        } 
        return commonTypes;
    }
    
    // This will get all of the conditions of the same class as a particular cso,
    // from the buckets and from interfaces between the same two regions
    private Vector<ClientServerObject> getAllCommonConditions(ClientServerObject cso) {
        QuickPartSurface qps = (QuickPartSurface)getQuickObject();
        Vector<ClientServerObject> commonConditions = new Vector<ClientServerObject>();
        // A condition without a parent has no common conditions.
        if (cso.getParent() == null) {
            return commonConditions;
        }
        QuickManager qm = _physMan.getQuickManager();
        // With multi-edit on, same-class conditions are gathered from every bucket. These can also
        // turn up again through the interface search below.
        if (qm.isQPSMultiEditEnabled()) {
            for (PhysicsBucket b : _buckets) {
                for (ClientServerObject condition : b.getActualConditions()) {
                    if (condition.getClass() == cso.getClass()) {
                        commonConditions.add(condition);
                    }
                }
            }
        }
        for (PhysicsBucket b : _buckets) {
            
            // The condition belongs to an interface and the bucket's model part is an interface
            if (cso.getParent().getParent() instanceof BoundaryInterface &&
                b.getModelPart() instanceof BoundaryInterface) {
                BoundaryInterface bucketBI = (BoundaryInterface)b.getModelPart();

                Vector<BoundaryInterface> vBI = qps.getAllInterfaces();
                for (BoundaryInterface bi : vBI) {
                    // Region pairs match in either order, so an interface from A to B also matches
                    // one from B to A.
                    if ((bi.getRegion0() == bucketBI.getRegion0() && bi.getRegion1() == bucketBI.getRegion1()) ||
                        (bi.getRegion0() == bucketBI.getRegion1() && bi.getRegion1() == bucketBI.getRegion0())) {

                        // We found an interface that has the same two regions as ours
                        // So get all common conditions that have the same class as this one
                        for (ClientServerObject biCondition : bi.getConditions().getObjects()) {
                            if (biCondition.getClass() == cso.getClass()) {
                                commonConditions.add(biCondition);
                            }
                        }
                    }
                }
            } 
        }
        return commonConditions;
    }


     protected void buildComponents(List<List<? extends Component>> components, boolean showTitles) {
        // Changed conditions and values survive a rebuild but are trimmed to what the bucket still
        // holds. The editor lists are always rebuilt from empty.
        if (_changedConditions == null) {
            _changedConditions = new ArrayList<ClientServerObject>();
        } else {
            _changedConditions.retainAll(getBucket().getConditions());
        }
        _conditions = new ArrayList<QuickObjectCSOEditor>();
        if (_changedValues == null) {
            _changedValues = new ArrayList<ClientServerObject>();
        } else {
            _changedValues.retainAll(getBucket().getActualValues());
        }        
        _values = new ArrayList<QuickObjectCSOEditor>();
        if (showTitles) { 
            Border b = NeoGui.createTitledBorder(getBucketTitle());
            setBorder(b);
        }
        addConditionTypeComponentIfExists(components);
        
        // Both section titles depend on a condition passing the filter, so a bucket with only
        // values shows no "Values:" title either.
        if (showTitles && areThereValidConditions()) {
            components.add(Arrays.asList(new JLabel(CONDITIONS)));
        }
        buildConditionComponentList(components);

        // Now create the physics editors
        if (showTitles && areThereValidConditions()) {
            components.add(Arrays.asList(new JLabel(VALUES)));
        }
        buildValuesComponentList(components);
        
        if (getQuickObject() instanceof QuickPartSurface) {
            JButton highlightBucket = new JButton(HIGHLIGHT_BUCKET);
        
            highlightBucket.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    QuickObject qo = getQuickObject();
                    if (qo != null) {
                        qo.highlightBucket(_bucket.getModelPart());
                    }
                }
            });
            
            components.add(Arrays.asList(highlightBucket));
        }
    }
    
    private void addConditionTypeComponentIfExists(List<List<? extends Component>> components) {
        // No editor is made when the bucket has no condition type, or when the builder returns
        // none.
        if (_bucket.getConditionType() != null) {
            QuickObjectCSOEditorBuilder editorBuilder = _physMan.getEditorBuilder();
            _cte = editorBuilder.createConditionTypeEditor(getQuickObject(), _bucket.getConditionType(), _bucket.getAvailableConditionTypes(), _bucket.getShadowObject());
            if (_cte != null) {
                _cteLabel = new JLabel(TYPE_LABEL);
                components.add(Arrays.asList(_cteLabel, _cte.getEditorComponent()));
                _cte.getChangeObservable().addObserver(getConditionChangeObserver());
            }           
        }
    }
    
    public void setConditionTypeState(boolean state) { 
        if (_cte != null) {
            if (_cteLabel != null)
                _cteLabel.setEnabled(state);
            _cte.getEditorComponent().setEnabled(state);
        }
    }
    
    /**
     * Returns true if at least one condition passes the filter. An empty bucket gives false.
     */
    private boolean areThereValidConditions() {
        for (ClientServerObject condition : _bucket.getConditions()) {
            if (_physMan.getPhysicsConditionFilter().includeCondition(condition)) {
                return true;
            }
        }
        return false;
    }
    
    private void buildConditionComponentList(List<List<? extends Component>> components) {
        QuickObjectCSOEditorBuilder editorBuilder = _physMan.getEditorBuilder();
        for (ClientServerObject condition : _bucket.getConditions()) {
            // Add only the valid conditions
            if (!_physMan.getPhysicsConditionFilter().includeCondition(condition)) {
                continue;
            }

            QuickObjectCSOEditor editor;
            // One condition editor is kept per condition class for the life of the panel, keyed by
            // Class.toString(). Rebuilds re-add the same editor object instead of creating a new
            // one.
            if (_classNameEditorMap.containsKey(condition.getClass().toString())) {
                editor = _classNameEditorMap.get(condition.getClass().toString());
            } else {
                editor = editorBuilder.createPhysicsConditionsEditor(getQuickObject(), condition);
                _classNameEditorMap.put(condition.getClass().toString(), editor);
            }
            
            if (editor.getLabel() != null) {
                components.add(Arrays.asList(editor.getLabel(), editor.getEditorComponent()));
            } else {
                components.add(Arrays.asList(editor.getEditorComponent()));
            }
            
            // All subpanels must listen to changes in the components they
            // create so that they can propogate them to the rest of the system
            listenToCondition(editor);
        }
     }
    
    private void buildValuesComponentList(List<List<? extends Component>> components) {
        QuickObjectCSOEditorBuilder editorBuilder = _physMan.getEditorBuilder();
        
        Vector<String> csoKeys = new Vector<String>();
        
        Collection<ClientServerObject> bucketValues = _bucket.getValues();
        
        // If the builder does not always use the bucket values, determine which values to use
        if (!editorBuilder.alwaysUseBucketValues()) {
            bucketValues = _bucket.getActualValues(); 
            if (((_changedConditions != null && !_changedConditions.isEmpty()) || (_changedConditionType != null && 
                    (_changedConditionType instanceof InterfaceType || _changedConditionType instanceof BoundaryType))) && (getQuickObject() instanceof QuickPartSurface)) {
                bucketValues = _bucket.getValues();
            }
        }
        
        // Values are grouped by order key, and the TreeMap yields groups in ascending key order,
        // keeping insertion order within a group. Example: keys 2, 1, 2 give the key-1 value
        // first, then both key-2 values.
        SortedMap<Integer, Collection<ClientServerObject>> orderedBucketValues = new TreeMap<Integer, Collection<ClientServerObject>>();
        for (ClientServerObject value : bucketValues) {
            
            // Remove all non-valid values
            if (!_physMan.getPhysicsConditionFilter().includeValue(value)) {
                continue;
            }
            
            // We need to make sure each type of value is completely built before the next set.
            // Otherwise, we potentially lose values that need to be edited together.  This
            // sorts the values to make sure they come in order
            int orderKey = _physMan.getPhysicsValueOrder(value);
            if (orderedBucketValues.containsKey(orderKey)) {
                orderedBucketValues.get(orderKey).add(value);
            } else {
                Collection<ClientServerObject> values = new Vector<ClientServerObject>();
                values.add(value);
                orderedBucketValues.put(orderKey, values);
            }
            
        }
        
        // Now create the physics editors
        for (Collection<ClientServerObject> orderedValueContainer : orderedBucketValues.values()) {    
            for (ClientServerObject value : orderedValueContainer) {
                // Ignore all invalid values
                if (!_physMan.getPhysicsConditionFilter().includeValue(value)) {
                    continue;
                }
                // If we have already added an editor for this CSO, skip it
                if (csoKeys.contains(value.getObjectKeyAsString())) {
                    continue;
                } else {
                    csoKeys.add(value.getObjectKeyAsString());
                }
                
                // Find out which other csos (if any) will be edited with this one
                // For example - find other pressure boundaries or mixing planes
                PhysicsConditionFilter filter = _physMan.getPhysicsConditionFilter();
                
                // Values from every bucket whose profile CSO has the same class as this value's
                // are edited together. If either profile CSO is null, the pair is skipped. The
                // value itself is included when it is among the actual values.
                Vector<ClientServerObject> otherValues = new Vector<ClientServerObject>();
                for (PhysicsBucket b : _buckets) {
                    for (ClientServerObject cso : b.getActualValues()) {
                        // Locate the common values
                        ClientServerObject cso1 = filter.getProfileCSO(cso);
                        ClientServerObject cso2 = filter.getProfileCSO(value);

                        if (cso1 != null && cso2 != null &&
                            cso1.getClass() == cso2.getClass()) {
                            otherValues.add(cso);
                        }
                    }
                }

                QuickObjectCSOEditor editor = editorBuilder.createPhysicsValuesEditor(getQuickObject(), value, otherValues);
                // _argsToSave is null until the first re-pull finishes, so the editors must accept
                // null here.
                editor.postCreate(_argsToSave);
                
                if (editor.getLabel() != null) {
                    // A label with empty text is left out of the layout, and the editor takes the
                    // row alone.
                    if (!editor.getLabelText().isEmpty()) 
                        components.add(Arrays.asList(editor.getLabel(), editor.getEditorComponent()));
                    else
                        components.add(Arrays.asList(editor.getEditorComponent()));
                } else {
                    components.add(Arrays.asList(editor.getEditorComponent()));
                }
                
                // All subpanels must listen to changes in the components they
                // create so that they can propogate them to the rest of the system
                listenToValue(editor);
                
                
            }
        }
    }
    
    protected NeoObserver getConditionChangeObserver() {
        return _conditionObserver;
    }
    
    public void listenToCondition(QuickObjectCSOEditor editor) {
        // Listen to the editor's changes and keep track of the editor
        editor.getChangeObservable().addObserver(getConditionChangeObserver());
        _conditions.add(editor);
    }

    protected ValueObserver getValueChangeObserver() {
        return _valueObserver;
    }
        
    protected void listenToValue(QuickObjectCSOEditor editor) {
        // Listen to the editor's changes and keep track of the editor
        editor.getChangeObservable().addObserver(getValueChangeObserver());
        _values.add(editor);
    }

    /**
     * Object keys are compared because two CSO instances for the same server object may not be
     * equal. The linear scan keeps the list free of duplicates.
     */
    protected void addChangedValue(ClientServerObject value) {
        
        // Check if the object currently exists in changed values
        // We must use object keys here as our "same" value does not
        // equate
        boolean found = false;
        for (ClientServerObject changedCSO : _changedValues) {
            if (changedCSO.getObjectKey().equals(value.getObjectKey())) {
                found = true;
            }
        }
        if (!found) {
            _changedValues.add(value);
        }
    }

    protected void addChangedCondition(ClientServerObject condition) {        
        // Check if the object currently exists in changed conditions
        // We must use object keys here as our "same" value does not
        // equate
        boolean found = false;
        for (ClientServerObject changedCSO : _changedConditions) {
            if (changedCSO.getObjectKey().equals(condition.getObjectKey())) {
                found = true;
            }
        }
        if (!found) {
            _changedConditions.add(condition);
        }
    }
    
    protected void checkIfValid(){}
    
    private class ConditionObserver extends NeoObserver {
        public void update(NeoSubject subj, Object arg) {
            // Sub panel has changed a condition that we need
            // to propogate up to the regions.  This should call observers
            // on Parent (this observes the child's (subpanel) observable.
            // notifyObservers() is called to continue to propogate changes down)
            QuickObjectCSOEditor editor = (QuickObjectCSOEditor)arg;
            ClientServerObject cso = editor.getCSO();
            boolean boundaryTypeChanged = false;
            if(cso instanceof BoundaryType) {
                boundaryTypeChanged = true;
            }
            
            // Disable the journal while the CSO is updated
            boolean journaling = NeoJournal.getJournal(cso).isRecording();
            if (journaling) {
                NeoJournal.getJournal(cso).setJournalEnable(false);
            }
            ((QuickObjectCSOEditor)arg).updateCSO();
            if (journaling) {
                NeoJournal.getJournal(cso).setJournalEnable(journaling);
            }
            
            _conditionsChanged = true;

            if (cso instanceof ConditionType) {
                _changedConditionType = (ConditionType)cso;
                
                // If we changed the type AND it's not affected by the regions then the user
                // explicitly set the condition type to something
                if (!editor.hasDifferentValues()) {
                    _userSetConditionType = true;
                }
                
                
                
            } else {
                // Check if it is already there - don't add duplicates
                boolean found = false;
                // Duplicates are judged by object key, the same as addChangedCondition.
                for (ClientServerObject changedCSO : _changedConditions) {
                    if (changedCSO.getObjectKey().equals(cso.getObjectKey())) {
                        found = true;
                    }
                }
                
                if (!found)
                    _changedConditions.add(cso);
            }

            // The panel is rebuilt from the shadow object before parents are notified. The flag
            // tells the rebuild whether a boundary type changed.
            rebuildPanelFromObject(_bucket.getShadowObject(), boundaryTypeChanged);

            // Propogate this down to the panel in case we care for anything
            getChangeObservable().notifyObservers(this);
        }
    }
    
    private class ValueObserver extends NeoObserver {
        public void update(NeoSubject subj, Object arg) {
            // Sub panel has changed a value that we need
            // to cache.  This should call observers
            // on Parent (this observes the child's (subpanel) observable.
            // notifyObservers() is called to continue to propogate changes down)
            QuickObjectCSOEditor editor = (QuickObjectCSOEditor)arg;
            
            // When a part values editor's components change, this whole panel is emptied and
            // replaced by that editor's single-edit panel alone.
            if (editor instanceof QuickPartPhysicsValuesEditor) {
                QuickPartPhysicsValuesEditor pvEditor = (QuickPartPhysicsValuesEditor)editor;
                if (pvEditor.hasComponentsChanged()) {
                    QuickPhysicsBucketPanel.this.removeAll();
                    pvEditor.buildSingleEditPanel();
                
                    List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
                    components.add(Arrays.asList(pvEditor.getEditorComponent()));
                    NeoGui.applyGroupLayoutTo(QuickPhysicsBucketPanel.this, components);
                }
            }

            ClientServerObject cso = editor.getCSO();
            
            // Any value edit marks values changed, even if the CSO was already recorded.
            _valuesChanged = true;

            // Add this value to the list to remember that the value has changed
            addChangedValue(cso);

            // Propogate this down to the panel in case we care for anything
            getChangeObservable().notifyObservers(this);
        }
    }
    
    @StarOperation(title="Pull Physics Info")
    protected class RePullPhysicsTask extends SimulationLockOperation {
        QuickPhysicsManager _physMan;
        ModelPart _shadowObject;
        PhysicsBucket _bucket;
        QuickPhysicsBucketPanel _panel;
        QuickObject _qo;
        boolean _boundaryTypeChanged;

        public RePullPhysicsTask(QuickPhysicsBucketPanel panel, QuickPhysicsManager physMan, ModelPart shadowObject, QuickObject qo, PhysicsBucket bucket, SimulationProcessObject spo, boolean boundaryTypeChanged) {
            super(spo);
            _panel = panel;
            _physMan = physMan;
            _shadowObject = shadowObject;
            _qo = qo;
            _bucket = bucket;
            _boundaryTypeChanged = boundaryTypeChanged;
        }

        public void performAction() {
            // The physics for the shadow object are pulled here. finish then rebuilds the panel
            // from the result.
            _physMan.pullPhysicsForModelPart(_shadowObject, _qo, _bucket, _boundaryTypeChanged);
        }
        
        @Override
        public void finish() {
            super.finish();
            
            // The state is gathered fresh on each re-pull. The old editors store theirs through
            // onDestroy, and the rebuilt value editors read it back in postCreate.
            _argsToSave = new NeoProperty();
            // Keep the state of the old editors so the rebuilt editors can pick it up
            for (QuickObjectCSOEditor e : QuickPhysicsBucketPanel.this._values) {
                e.onDestroy(_argsToSave);
            }
            
            for (QuickObjectCSOEditor e : QuickPhysicsBucketPanel.this._conditions) {
                e.onDestroy(_argsToSave);
            }
            _panel.removeAll();
            // Titles are shown only when the quick object is a part surface.
            _panel.buildPanelFromBucket(_qo instanceof QuickPartSurface);
            _panel.checkIfValid();
        }
    }
    
}
