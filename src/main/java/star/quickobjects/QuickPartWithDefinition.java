/*
 * Client-side handle for a leaf QuickPart whose behaviour mostly comes from its definition object,
 * the "PartDef" child. Extra children, edit panels, validity errors, badge, actions, origin
 * object, surface visibility and the physics definition all come from that definition. Edits run a
 * server command that passes this part under "QuickPartWithDefinition", then journal the call. A
 * listener attached to the definition in the constructor turns "QuickPartDefinitionChildren"
 * changes into change notifications for this part. The physics definition is created on first
 * request and then cached.
 */
package star.quickobjects;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.common.GeometryObject;
import star.quickobjects.actions.QuickPartAction;
import star.quickobjects.ui.QuickPartEditPanel;

/**
 * Quick Part with Definition
 */
public class QuickPartWithDefinition extends LeafQuickPart {

    /**
     * Stays null until getPhysicsDefinition first runs, and is reused after that.
     */
    QuickPartPhysicsDefinition _physicsDef; // lazy instantiation if/when needed

    public QuickPartWithDefinition(ClientServerObjectKey key) {
        super(key);
        _physicsDef = null;
        // The listener field is already set at this point, because field initializers run before
        // the constructor body. getPartDef must return non-null here, or construction fails.
        getPartDef().addPropertyChangeListener(_defChangeListener);
    }

    @Override
    public Collection<Object> getChildren() {
        // Adds the definition's special children to the collection returned by the parent class,
        // modifying that collection rather than a copy.
        Collection<Object> objects = super.getChildren();
        for (Object obj : getPartDef().getSpecialChildren(this)){
            objects.add(obj);
        }
        return objects;
    }
    
    private final PropertyChangeListener _defChangeListener = new PropertyChangeListener(){
       
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only this property name triggers a notification; all other changes on the definition
            // are ignored.
            if (evt.getPropertyName().equals("QuickPartDefinitionChildren")){
                getChangedObservable().notifyObservers();
            }
        }
    };
    
    @Override
    public boolean isEmpty() {
        // Counts both the inherited children and the definition-supplied children, so a part with
        // only special children is not empty.
        return getChildren().isEmpty();
    }
    
    @Override
    public QuickPartEditPanel getEditPanel(final boolean isCreating) {
        // Without a definition there is no panel, and callers receive null.
        QuickPartDefinition partDef = getPartDef();
        if(partDef == null)
            return null;
        return partDef.getEditPanel(this, isCreating);
    }

    /**
     * Returns the definition's own hasEditPanel result cast to a panel, without the part and the
     * creating flag that getEditPanel passes.
     */
    public QuickPartEditPanel hasEditPanel() {
        QuickPartDefinition partDef = getPartDef(); 
        return (QuickPartEditPanel) partDef.hasEditPanel();
    }

    @Override
    public PlacementFeatureBase getPlacementFeature() { return null; }

    @Override
    public String getInvalidityError() {
        // Falls back to the inherited error text when there is no definition.
        QuickPartDefinition partDef = getPartDef();
        if(partDef == null)
            return super.getInvalidityError();
        return partDef.getInvalidityError(this); 
    }

    public void outputInvalidityErrors() {
        // Reports nothing when the part is valid or has no definition.
        if (!isValid()) {
            QuickPartDefinition partDef = getPartDef();
            if(partDef != null) {
                partDef.outputInvalidityErrors(this); 
            }
        }
    }

    @Override
    public Image getBadge() {
        QuickPartDefinition partDef = getPartDef();
        if(partDef == null) 
            return null;
        return partDef.getBadge();
    }
    
    public QuickPartDefinition getPartDef() {
	    return (QuickPartDefinition)getClientServerObject("PartDef");
    }
    
    /**
     * The parent is optional: when the response lacks "ParentQuickPart", this returns null.
     */
    public QuickPart getParentQuickPart(){
        QuickPart parentQuickPart = null;
        NeoProperty response = execute("GetParentQuickPart");
        if (response.containsKey("ParentQuickPart")){
            ClientServerObjectKey newKey = response.getObjectKey("ParentQuickPart", getObjectRegistry());
            parentQuickPart = (QuickPart)newKey.getObject();
        }
        return parentQuickPart;
    }
    
    @Override
    public Vector<QuickPartAction> getQuickPartSpecificActions() {
        return getPartDef().getQuickPartSpecificActions();
    }

    @Override
    public QuickGeometryObject getEffectiveObjectForOrigin() {
        return getPartDef().getEffectiveObjectForOrigin(this);
    }

    /**
     * Runs the server command first and journals afterwards, so a command that throws is not
     * recorded.
     */
    public void update() {
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        execute("UpdateQuickPartWithDefinition", args);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
        methodToJournal("update", argsArray);
    }
    
    /**
     * The geometryChanged flag is sent to the server and also journaled, so replay repeats the
     * same kind of initialization.
     */
    public void initialize(final boolean geometryChanged) {
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        args.put("GeometryChanged", geometryChanged);
        execute("InitializeQuickPart", args);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[1];
        argsArray[0] = new NeoBoolArg(geometryChanged);
        methodToJournal("initialize", argsArray);
    }

    public Integer getSubtractedFromCount() {
        return getInt("SubtractedFromCount");
    }
    
    public void startQuickPartInteractionsEdit() {
        // The display name is read at call time and sent along with the part.
        final String displayName = getDisplayName();
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        args.put("DisplayName", displayName);
        execute("StartQuickPartInteractionsEdit", args);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
        methodToJournal("startQuickPartInteractionsEdit", argsArray);
    }
    
    public void startExtractVolumeImprintEdit() {
        final String displayName = getDisplayName();
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        args.put("DisplayName", displayName);
        execute("StartExtractVolumeImprintEdit", args);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
        methodToJournal("startExtractVolumeImprintEdit", argsArray);
    }

    public QuickPartSubtract getSubtractFeature() {
        return (QuickPartSubtract) getClientServerObject("SubtractFeature");
    }
    
    /**
     * The whole vector is sent without filtering by type, unlike the cutout and imprint setters
     * below.
     */
    public void setSubtractObjectsSet(final Vector<QuickGeometryObject> subtractObjectsSet) {
        NeoJournableArgument[] subtractObjectsArray = new NeoJournableArgument[1];
        subtractObjectsArray[0] = new NeoJournalObjectVectorArg(subtractObjectsSet);
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        NeoCommandHelper.addClientServerObjectsTo(args, "SubtractObjectsVec", subtractObjectsSet);
        execute("SetSubtractObjectsSet", args);
        methodToJournal("setSubtractObjectsSet", subtractObjectsArray);
    }
    
    public void updateSubtractions() {
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        execute("UpdateQuickPartSubtractions", args);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
        methodToJournal("updateSubtractions", argsArray);
    }

    public QuickPartCutout getCutoutFeature() {
        return (QuickPartCutout) getClientServerObject("CutoutFeature");
    }
    
    public void setCutoutShapesSet(final Vector<QuickGeometryObject> cutoutShapesSet) {
        // Only SheetBodyConstructionObject entries reach the server, but the journal records the
        // full unfiltered vector. For example, given one sheet body and one other object, the
        // server receives one object and the journal lists two.
        Vector<SheetBodyConstructionObject> cutoutShapesVec = new Vector<SheetBodyConstructionObject>();
        for (GeometryObject cutoutShape : cutoutShapesSet) {
            if(cutoutShape instanceof SheetBodyConstructionObject) {
                cutoutShapesVec.add((SheetBodyConstructionObject)cutoutShape);
            }
        }
        NeoJournableArgument[] cutoutShapesArray = new NeoJournableArgument[1];
        cutoutShapesArray[0] = new NeoJournalObjectVectorArg(cutoutShapesSet);
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        NeoCommandHelper.addClientServerObjectsTo(args, "CutoutShapesVec", cutoutShapesVec);
        execute("SetCutoutShapesSet", args);
        methodToJournal("setCutoutShapesSet", cutoutShapesArray);
    }
    
    public void updateCutouts() {
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        execute("UpdateQuickPartCutouts", args);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
        methodToJournal("updateCutouts", argsArray);
    }

    public void setThroughAllCutoutShapesSet(final Vector<QuickGeometryObject> cutoutShapesSet) {
        // Same filter and journal split as setCutoutShapesSet, but sent with the through-all
        // cutout command.
        Vector<SheetBodyConstructionObject> cutoutShapesVec = new Vector<SheetBodyConstructionObject>();
        for (GeometryObject cutoutShape : cutoutShapesSet) {
            if(cutoutShape instanceof SheetBodyConstructionObject) {
                cutoutShapesVec.add((SheetBodyConstructionObject)cutoutShape);
            }
        }
        NeoJournableArgument[] cutoutShapesArray = new NeoJournableArgument[1];
        cutoutShapesArray[0] = new NeoJournalObjectVectorArg(cutoutShapesSet);
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        NeoCommandHelper.addClientServerObjectsTo(args, "CutoutShapesVec", cutoutShapesVec);
        execute("SetThroughAllCutoutShapesSet", args);
        methodToJournal("setThroughAllCutoutShapesSet", cutoutShapesArray);
    }

    public QuickPartImprint getImprintFeature() {
        return (QuickPartImprint) getClientServerObject("ImprintFeature");
    }
    
    public void setImprintShapesSet(final Vector<QuickGeometryObject> imprintShapesSet) {
        // Same sheet-body filtering as the cutout setters, sent under "ImprintShapesVec".
        Vector<SheetBodyConstructionObject> imprintShapesVec = new Vector<SheetBodyConstructionObject>();
        for (GeometryObject imprintShape : imprintShapesSet) {
            if(imprintShape instanceof SheetBodyConstructionObject) {
                imprintShapesVec.add((SheetBodyConstructionObject)imprintShape);
            }
        }
        NeoJournableArgument[] imprintShapesArray = new NeoJournableArgument[1];
        imprintShapesArray[0] = new NeoJournalObjectVectorArg(imprintShapesSet);
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        NeoCommandHelper.addClientServerObjectsTo(args, "ImprintShapesVec", imprintShapesVec);
        execute("SetImprintShapesSet", args);
        methodToJournal("setImprintShapesSet", imprintShapesArray);
    }
    
    public void updateImprints() {
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartWithDefinition", this);
        execute("UpdateQuickPartImprints", args);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[0];
        methodToJournal("updateImprints", argsArray);
    }
 
    /**
     * Delegates to the definition; QuickPartSurfaceManager uses this to decide which surfaces it
     * lists as children.
     */
    public boolean showQuickPartSurface(QuickPartSurface qps){
        return getPartDef().showQuickPartSurface(qps);
    }
 
    @Override
    public QuickPartPhysicsDefinition getPhysicsDefinition() {
        // Created once by the definition for this part. Later calls return the same object even if
        // the definition changes.
        if (_physicsDef == null)
          _physicsDef = getPartDef().getPhysicsDefinition(this);
        return _physicsDef;
    }
    
    public boolean isIdfPart(){
        return getPartDef().isIdfDef();
    }
}
