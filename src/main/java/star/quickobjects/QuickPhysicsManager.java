/*
 * Client-side bridge between the quick-object physics setup screens and the server: each operation
 * packs its inputs into a NeoProperty, runs a named server command with execute (or
 * executeAndWait), and unpacks the reply through the object registry. Region and continuum lookups
 * go to the RegionDataManager child, and the default solid material comes from the
 * QuickPhysicsReferenceValues child. Methods that change materials or reset shadow objects first
 * record their call and arguments with methodToJournal and then execute; read-only queries skip
 * journalling. Pull methods wrap reply entries in QPSPhysicsInfo, QPPhysicsInfo or PhysicsBucket
 * objects, while push methods send boundary, interface or region values tagged with a
 * QuickModelPartType ordinal. Subclasses supply the interface buckets, extract-volume region
 * types, setup panel, editor builder and default interface conditions.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoEnumArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.common.ConditionType;
import star.common.FieldFunction;
import star.common.FieldFunctionTypeOption;
import star.common.Interface;
import star.common.InterfaceType;
import star.common.ModelPart;
import star.common.PhysicsContinuum;
import star.common.Region;
import star.common.Simulation;
import star.common.Units;
import star.coremodule.SimulationProcessObject;
import star.energy.ConstantSpecificHeat;
import star.locale.annotation.StarBean;
import star.material.ConstantMaterialPropertyMethod;
import star.material.DataBaseMaterial;
import star.material.DataBaseMaterialPhase;
import star.material.MaterialDataBase;
import star.material.MaterialDataBaseManager;
import star.material.MaterialPropertiesHolder;
import star.material.MaterialProperty;
import star.material.MaterialPropertyMethod;
import star.quickobjects.ui.PhysicsConditionFilter;
import star.quickobjects.ui.QuickObjectCSOEditorBuilder;
import star.quickobjects.ui.QuickPartSurfaceEditPanel;
import star.quickobjects.ui.QuickPhysicsSetupPanel;

@StarBean(display = "Setup", hint = "Setup Physics")
public abstract class QuickPhysicsManager extends ClientServerObject {

	/**
	 * Built on the first getPhysicsConditionFilter call and reused after that; subclasses reading
	 * the field directly can find it still null before then.
	 */
	protected PhysicsConditionFilter _physicsConditionsFilter;

	/**
	 * Nothing in this class assigns it; that is left to subclasses, which also implement
	 * getEditorBuilder.
	 */
	protected QuickObjectCSOEditorBuilder _editorBuilder;

	public QuickPhysicsManager( ClientServerObjectKey key ) {

		super( key );

	}

	/**
	 * Casts the parent, so this manager must sit under a QuickManager; any other parent makes the
	 * cast throw ClassCastException.
	 */
	public QuickManager getQuickManager() {

		return (QuickManager) getParent();

	}

	public QuickPartManager getQuickPartManager() {

		return getQuickManager().getQuickPartManager();

	}

	public PhysicsConditionFilter getPhysicsConditionFilter() {

		if ( _physicsConditionsFilter == null ) {

			_physicsConditionsFilter = new PhysicsConditionFilter();

		}

		return _physicsConditionsFilter;

	}

	public Simulation getSimulation() {

		return getQuickManager().getSimulation();

	}

	/**
	 * Server-side property whose keys map to regions; hasRegion and getRegionKeys both read it.
	 */
	public NeoProperty getRegionMap() {

		return getNeoProperty( "RegionMap" );

	}

	/**
	 * Like the other has… methods here, returns the object or null instead of a boolean; a key
	 * missing from RegionMap gives null without touching the registry.
	 */
	public Region hasRegion( String key ) {

		NeoProperty props = getNeoProperty( "RegionMap" );

		Region r = null;

		if ( props.containsKey( key ) ) r = (Region) props.getObject( key, getObjectRegistry() );

		return r;

	}

	public abstract Collection< InterfaceBucketType > getAvailableInterfaceBuckets( PhysicsRegionType regionType );
	public abstract Vector< PhysicsRegionType > getExtractVolumeRegionTypes();
	public abstract PhysicsRegionType getDefaultExtractVolumeRegionType();

	/**
	 * The shadow-region and region-type lookups all delegate to the RegionDataManager child; this
	 * class keeps no region state of its own.
	 */
	public PhysicsRegionType getShadowRegionType( Region r ) {

		return getRegionDataManager().getTypeForShadowRegion( r );

	}

	public PhysicsRegionType getRegionType( Region r ) {

		return getRegionDataManager().getTypeForRegion( r );

	}

	public Region hasShadowRegionWithType( PhysicsRegionType t ) {

		return getRegionDataManager().hasShadowRegionWithType( t );

	}

	/**
	 * Package-private; the keys are the same strings hasRegion accepts.
	 */
	Vector< String > getRegionKeys() {

		return getRegionMap().getKeys();

	}

	/**
	 * The child is found by the literal name "RegionDataManager" and cast, so it must be a
	 * QuickRegionDataManager.
	 */
	public QuickRegionDataManager getRegionDataManager() {

		return (QuickRegionDataManager) getClientServerObject( "RegionDataManager" );

	}

	/**
	 * The three default-region lookups differ only in the PhysicsRegionType passed; each returns
	 * null when no region of that type exists.
	 */
	public Region hasDefaultGasRegion() {

		return getRegionDataManager().hasRegionWithType( PhysicsRegionType.GAS_REGION );

	}

	public Region hasDefaultLiquidRegion() {

		return getRegionDataManager().hasRegionWithType( PhysicsRegionType.LIQUID_REGION );

	}

	public Region hasDefaultSolidRegion() {

		return getRegionDataManager().hasRegionWithType( PhysicsRegionType.SOLID_REGION );

	}

	/**
	 * Finds the DefaultSolidMaterial among the reference values by a fully qualified class-name
	 * string, so the literal must match the class name exactly; returns null when no such object
	 * is present.
	 */
	public MaterialPropertiesHolder hasDefaultSolidMaterialPropertiesHolder() {

		DefaultSolidMaterial dsm = (DefaultSolidMaterial) getReferenceValues().hasObjectOfClass( "star.quickobjects.DefaultSolidMaterial" );

		if ( dsm != null ) {
			return dsm.getMaterialPropertiesHolder();
		}

		return null;

	}

	public DataBaseMaterial hasDefaultSolidMaterial() {

		DefaultSolidMaterial dsm = (DefaultSolidMaterial) getReferenceValues().hasObjectOfClass( "star.quickobjects.DefaultSolidMaterial" );

		if ( dsm != null ) {
			return dsm.getSolidMaterial();
		}

		return null;

	}

	/**
	 * Silently does nothing when the reference values hold no DefaultSolidMaterial; the change is
	 * not journalled here.
	 */
	public void setDefaultSolidMaterial( DataBaseMaterial solidMat ) {

		QuickPhysicsReferenceValueManager qrvm = getReferenceValues();
		DefaultSolidMaterial dsm = (DefaultSolidMaterial) getReferenceValues().hasObjectOfClass( "star.quickobjects.DefaultSolidMaterial" );

		if ( dsm != null ) {
			dsm.setSolidMaterial( solidMat );
		}

	}

	/**
	 * Reuses the standard database if it is already loaded under its presentation name and opens
	 * it from its file name only otherwise, so repeated calls do not open it twice.
	 */
	public MaterialDataBase loadStandardMaterialDataBase() {

		MaterialDataBaseManager dbman = getSimulation().get( MaterialDataBaseManager.class );
		MaterialDataBase stdDB = dbman.hasMatlDataBase( MaterialDataBaseManager.cdAdapcoStandardPresentationName );
		if ( stdDB == null ) stdDB = dbman.openMaterialDataBase( MaterialDataBaseManager.cdAdapcoStandardMdbName );

		return stdDB;

	}

	/**
	 * Continuum counterparts of the default-region lookups, keyed by the same region types; null
	 * when none matches.
	 */
	public PhysicsContinuum hasDefaultGasContinuum() {

		return getRegionDataManager().hasContinuumWithType( PhysicsRegionType.GAS_REGION );

	}

	public PhysicsContinuum hasDefaultLiquidContinuum() {

		return getRegionDataManager().hasContinuumWithType( PhysicsRegionType.LIQUID_REGION );

	}

	public PhysicsContinuum hasDefaultSolidContinuum() {

		return getRegionDataManager().hasContinuumWithType( PhysicsRegionType.SOLID_REGION );

	}

	/**
	 * journalChild compares children against this object to write its journal path.
	 */
	public QuickPhysicsReferenceValueManager getReferenceValues() {

		return (QuickPhysicsReferenceValueManager) getClientServerObject( "QuickPhysicsReferenceValues" );

	}

	public abstract QuickPhysicsSetupPanel getSetupPanel();

	/**
	 * All surfaces go to the server in one command; each property under QPSPhysicsInfo in the
	 * reply becomes one QPSPhysicsInfo, in reply order.
	 */
	public Vector< QPSPhysicsInfo > pullPhysicsBucketsForQPS( Vector< QuickPartSurface > qpsList ) {

		NeoProperty args = new NeoProperty();
		NeoCommandHelper.addClientServerObjectListTo( args, "QuickPartSurfaceList", qpsList );
		args.put( "QuickPhysicsManager", this );

		NeoProperty response = execute( "PullQuickPartSurfacePhysicsInfo", args );

		Vector<NeoProperty> infoPropList = response.getPropertiesVector( "QPSPhysicsInfo" );

		Vector< QPSPhysicsInfo > physInfo = new Vector<QPSPhysicsInfo>();
		for ( NeoProperty prop : infoPropList ) {

			physInfo.addElement( new QPSPhysicsInfo( prop, getObjectRegistry() ) );

		}
		return physInfo;

	}

	/**
	 * Fills the caller's bucket in place instead of returning a result; conditions and values are
	 * replaced on every call, and the condition type only when the server sends one.
	 */
	public void pullPhysicsForModelPart( ModelPart part, QuickObject qo, PhysicsBucket bucket, boolean boundaryTypeChanged ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "ModelPart", part );
		args.put( "QuickObject", qo );
		args.put( "BoundaryTypeChanged", boundaryTypeChanged );

		NeoProperty response = execute( "PullShadowConditionsAndValues", args );

		Vector< ClientServerObject > conditions = response.getObjectVector( "ShadowConditions", getObjectRegistry() );
		Vector< ClientServerObject > values = response.getObjectVector( "ShadowValues", getObjectRegistry() );

		bucket.setConditions( conditions );
		bucket.setValues( values );

		// The else branch clears the type to null and empties the available list, so a type from
		// an earlier pull of another part cannot linger in the bucket.
		if ( response.containsKey( "ConditionType" ) ) {

			ConditionType ctype = (ConditionType) response.getObject( "ConditionType", getObjectRegistry() );
			Vector< ConditionType > availableTypes = response.getObjectVector( "AvailableConditionTypes", getObjectRegistry() );

			bucket.setConditionType( ctype );
			bucket.setAvailableConditionTypes( availableTypes );

		} else {

			bucket.setConditionType( null );
			bucket.setAvailableConditionTypes( new Vector< ConditionType >() );

		}

	}
	
	/**
	 * Journals first and then executes, so the journal records the reset even though the reply is
	 * ignored.
	 */
	public void resetShadowObjects() {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		methodToJournal( "resetShadowObjects" );
		execute( "ResetShadowObjects", args );

	}

	/**
	 * A read-only query, so it is not journalled; the result comes from the reply's
	 * MaterialProperties key.
	 */
	public Vector< MaterialProperty > getMaterialProperties( MaterialPropertiesHolder material ) {

		NeoProperty args = new NeoProperty();
		args.put( "MaterialPropertiesHolder", material );
		NeoProperty response = execute( "GetQuickMaterialProperties", args );
		return response.getObjectVector( "MaterialProperties", getObjectRegistry() );

	}

	/**
	 * Maps an int to the phase enum by position, e.g. 0 picks the first DataBaseMaterialPhase.Type
	 * constant; a value outside the enum's range throws ArrayIndexOutOfBoundsException before any
	 * command runs.
	 */
	public void startMaterialChanges( int phase ) {

		DataBaseMaterialPhase.Type enumPhase = DataBaseMaterialPhase.Type.values()[ phase ];
		startMaterialChanges( enumPhase );

	}

	/**
	 * The server receives the phase as its ordinal int, while the journal receives it as an enum
	 * argument.
	 */
	public void startMaterialChanges( DataBaseMaterialPhase.Type phase ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "DataBaseMaterialPhase", phase.ordinal() );

		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new NeoEnumArg( phase ) };
		methodToJournal( "startMaterialChanges", argsArray );

		execute( "StartQuickMaterialChanges", args );

	}

	/**
	 * Apply and finish are separate server commands with identical arguments; both are journalled
	 * before they execute.
	 */
	public void applyMaterialChanges() {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		methodToJournal( "applyMaterialChanges" );
		execute( "ApplyQuickMaterialChanges", args );

	}

	public void finishMaterialChanges() {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		methodToJournal( "finishMaterialChanges" );
		execute( "FinishQuickMaterialChanges", args );

	}

	/**
	 * Sends the holder and the new name; the journal records both so the rename can be replayed.
	 */
	public void changeMaterialName( MaterialPropertiesHolder material, String name ) {

		NeoProperty args = new NeoProperty();
		args.put( "MaterialPropertiesHolder", material );
		args.put( "MaterialName", name );

		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new NeoJournalObjectArg( material ), new NeoStringArg( name ) };
		methodToJournal( "changeMaterialName", argsArray );

		execute( "ChangeQuickMaterialName", args );

	}

	/**
	 * Delegates with null units, so the server gets no Units key and applies its own handling of a
	 * unitless value.
	 */
	public void changeMaterialPropertyValue( MaterialPropertyMethod method, double value ) {

		changeMaterialPropertyValue( method, value, null );

	}

	public void changeMaterialPropertyValue( MaterialPropertyMethod method, double value, Units units ) {

		NeoProperty args = new NeoProperty();
		args.put( "MaterialPropertyMethod", method );
		args.put( "Value", value );
		// Units are added to the server arguments only when given, but the journal line below
		// always carries a units argument, null included.
		if ( units != null ) {

			args.put( "Units", units );

		}

		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new NeoJournalObjectArg( method ), new NeoDoubleArg( value ), new NeoJournalObjectArg( units ) };
		methodToJournal( "changeMaterialPropertyValue", argsArray );

		execute( "SetQuickMaterialPropertyValue", args );

	}

	/**
	 * Swaps the method used by a material property; both objects are journalled by reference.
	 */
	public void changeMaterialPropertyMethod( MaterialProperty mp, MaterialPropertyMethod method ) {

		NeoProperty args = new NeoProperty();
		args.put( "MaterialProperty", mp );
		args.put( "MaterialPropertyMethod", method );

		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new NeoJournalObjectArg( mp ), new NeoJournalObjectArg( method ) };
		methodToJournal( "changeMaterialPropertyMethod", argsArray );

		execute( "SetQuickMaterialPropertyMethod", args );

	}

	/**
	 * Returns the shadow material holders the server created for the given database materials,
	 * read from ShadowMaterials.
	 */
	public Vector< MaterialPropertiesHolder> addDataBaseMaterialsToSimulationMaterials( Vector< DataBaseMaterial > dbms ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		NeoCommandHelper.addClientServerObjectListTo( args, "DataBaseMaterials", dbms );

		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new NeoJournalObjectVectorArg( dbms ) };
		methodToJournal( "addDataBaseMaterialsToSimulationMaterials", argsArray );

		NeoProperty response = execute( "AddDataBaseMaterialsToQuickSimulationMaterials", args );

		return response.getObjectVector( "ShadowMaterials", getObjectRegistry() );

	}

	/**
	 * Unlike getDefaultMaterial, this reads DefaultShadowMaterial without checking that the key
	 * exists.
	 */
	public MaterialPropertiesHolder getDefaultShadowMaterial( DataBaseMaterialPhase.Type phase ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "DataBaseMaterialPhase", phase.ordinal() );
		NeoProperty response = execute( "GetQuickDefaultShadowMaterial", args );

		return (MaterialPropertiesHolder) response.getObject( "DefaultShadowMaterial", getObjectRegistry() );

	}

	/**
	 * Shadow and simulation material queries use different commands and reply keys
	 * (ShadowMaterials versus SimulationMaterials) for the same phase argument.
	 */
	public Vector< MaterialPropertiesHolder > getSelectedShadowMaterials( DataBaseMaterialPhase.Type phase ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "DataBaseMaterialPhase", phase.ordinal() );

		NeoProperty response = execute( "GetQuickShadowMaterials", args );
		return response.getObjectVector( "ShadowMaterials", getObjectRegistry() );

	}

	public Vector< MaterialPropertiesHolder > getSelectedMaterials( DataBaseMaterialPhase.Type phase ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "DataBaseMaterialPhase", phase.ordinal() );

		NeoProperty response = execute( "GetQuickSimulationMaterials", args );
		return response.getObjectVector( "SimulationMaterials", getObjectRegistry() );

	}

	/**
	 * Same int-to-enum mapping and range rule as the int overload of startMaterialChanges.
	 */
	public void setDefaultMaterial( int phase, MaterialPropertiesHolder mat ) {

		DataBaseMaterialPhase.Type enumPhase = DataBaseMaterialPhase.Type.values()[ phase ];
		setDefaultMaterial( enumPhase, mat );

	}

	public void setDefaultMaterial( DataBaseMaterialPhase.Type phase, MaterialPropertiesHolder mat ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "DataBaseMaterialPhase", phase.ordinal() );
		args.put( "Material", mat );

		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new NeoEnumArg( phase ), new NeoJournalObjectArg( mat ) };
		methodToJournal( "setDefaultMaterial", argsArray );

		execute( "SetQuickDefaultMaterial", args );

	}

	/**
	 * Returns null when the reply has no DefaultMaterial key, e.g. when no default is set for that
	 * phase.
	 */
	public MaterialPropertiesHolder getDefaultMaterial( DataBaseMaterialPhase.Type phase ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "DataBaseMaterialPhase", phase.ordinal() );

		NeoProperty response = execute( "GetQuickDefaultMaterial", args );

		if ( response.containsKey( "DefaultMaterial" ) ) {

			return (MaterialPropertiesHolder) response.getObject( "DefaultMaterial", getObjectRegistry() );

		}

		return null;

	}

	/**
	 * Delete and duplicate send the same arguments and differ only in journal name and server
	 * command.
	 */
	public void deleteSimulationMaterial( MaterialPropertiesHolder material ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "Material", material );

		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new NeoJournalObjectArg( material ) };
		methodToJournal( "deleteSimulationMaterial", argsArray );

		execute( "DeleteQuickSimulationMaterial", args );

	}

	public void duplicateSimulationMaterial( MaterialPropertiesHolder material ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "Material", material );

		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new NeoJournalObjectArg( material ) };
		methodToJournal( "duplicateSimulationMaterial", argsArray );

		execute( "CopyQuickSimulationMaterial", args );

	}

	/**
	 * Wraps the single part in a one-element vector and uses the list overload, so both share one
	 * server command.
	 */
	public Vector< QPPhysicsInfo > pullPhysicsBucketsForQuickPart( QuickPartWithDefinition qpwd ) {

		Vector< QuickPartWithDefinition > vQPWD = new Vector<QuickPartWithDefinition>();
		vQPWD.add( qpwd );

		return pullPhysicsBucketsForQuickPart( vQPWD );

	}

	/**
	 * An empty vector, not null, is returned when the reply carries no QPPhysicsInfo key.
	 */
	public Vector< QPPhysicsInfo > pullPhysicsBucketsForQuickPart( Vector< QuickPartWithDefinition > qpList ) {

		NeoProperty args = new NeoProperty();
		NeoCommandHelper.addClientServerObjectListTo( args, "QuickPartList", qpList );
		args.put( "QuickPhysicsManager", this );

		NeoProperty response = execute( "PullQuickPartPhysicsInfo", args );

		Vector< QPPhysicsInfo > physInfo = new Vector<QPPhysicsInfo>();

		if ( response.containsKey( "QPPhysicsInfo" ) ) {

			Vector<NeoProperty> infoPropList = response.getPropertiesVector( "QPPhysicsInfo" );

			for ( NeoProperty prop : infoPropList ) {

				physInfo.addElement( new QPPhysicsInfo( prop, getObjectRegistry() ) );

			}

		}

		return physInfo;

	}

	/**
	 * Parts go as object keys and the region type as its ordinal; the result is empty when the
	 * reply has no QPPhysicsInfo.
	 */
	public Vector< QPPhysicsInfo > pullPhysicsForShadowRegion( Vector< QuickPart > quickParts, PhysicsRegionType t ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "PhysicsRegionType", t.ordinal() );
		args.put( "QuickPartList", NeoCommandHelper.getObjectsAsKeys( quickParts ) );

		NeoProperty response = execute( "PullQuickPartPhysicsForShadowRegion", args );

		Vector< QPPhysicsInfo > physInfo = new Vector<QPPhysicsInfo>();

		if ( response.containsKey( "QPPhysicsInfo" ) ) {

			Vector<NeoProperty> infoPropList = response.getPropertiesVector( "QPPhysicsInfo" );

			for ( NeoProperty prop : infoPropList ) {

				physInfo.addElement( new QPPhysicsInfo( prop, getObjectRegistry() ) );

			}

		}

		return physInfo;

	}

	/**
	 * Older form of the push: it sends a ModelPart shadow object and condition/value objects as
	 * keys, marks the call with IsDeprecatedCSOVersion, and blocks in executeAndWait, while the
	 * overload below uses execute with the same command name.
	 */
	public void pushQuickPartValuesToServer( ModelPart shadowObject, Vector<? extends QuickObject> quickParts, String partIdentifier, Vector<ClientServerObject> conditions, Vector<ClientServerObject> values ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "ShadowObject", shadowObject );
		args.put( "QuickParts", NeoCommandHelper.getObjectsAsKeys( quickParts ) );
		args.put( "PartIdentifier", partIdentifier );
		args.put( "Values", NeoCommandHelper.getObjectsAsKeys( values ) );
		args.put( "Conditions", NeoCommandHelper.getObjectsAsKeys( conditions ) );
		args.put( "IsDeprecatedCSOVersion", true );

		executeAndWait( "PushQuickPartPhysicsValueChange", args );

	}

	/**
	 * Wraps the single part in a vector because the server expects QuickParts as a key list;
	 * conditions and values travel as NeoProperty vectors, not object keys.
	 */
	public void pushQuickPartValuesToServer( QuickPart quickPart, QuickModelPartType type, PhysicsRegionType regionType0, PhysicsRegionType regionType1, String partIdentifier, Vector<NeoProperty> conditions, Vector<NeoProperty> values ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "QuickModelPartType", type.ordinal() );

		Vector< QuickPart > quickPartVec = new Vector<QuickPart>();
		quickPartVec.addElement( quickPart );
		args.put( "QuickParts", NeoCommandHelper.getObjectsAsKeys( quickPartVec ) );

		// Every optional input is added only when non-null, so the server tells "not supplied"
		// apart by a missing key; e.g. the boundary wrappers never send RegionType0 or
		// RegionType1.
		if ( partIdentifier != null ) {

			args.put( "PartIdentifier", partIdentifier );

		}

		if ( values != null ) {

			args.put( "Values", values );

		}

		if ( regionType0 != null ) {

			args.put( "RegionType0", regionType0.ordinal() );

		}

		if ( regionType1 != null ) {

			args.put( "RegionType1", regionType1.ordinal() );

		}

		if ( conditions != null ) {

			args.put( "Conditions", conditions );

		}

		execute( "PushQuickPartPhysicsValueChange", args );

	}

	/**
	 * The interface wrappers fix the part type to BOUNDARY_INTERFACE and pass null for whatever
	 * they do not take, which leaves those keys out of the command.
	 */
	public void pushQuickPartInterfaceValuesToServer( QuickPart quickPart, String partIdentifier, Vector<NeoProperty> values ) {

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.BOUNDARY_INTERFACE, null, null, partIdentifier, null, values );

	}

	public void pushQuickPartInterfaceValuesToServer( QuickPart quickPart, String partIdentifier, Vector<NeoProperty> conditions, Vector<NeoProperty> values ) {

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.BOUNDARY_INTERFACE, null, null, partIdentifier, conditions, values );

	}

	/**
	 * Single-value wrappers put the one value into a new vector so the general push can send it as
	 * a list.
	 */
	public void pushQuickPartInterfaceValueToServer( QuickPart quickPart, String partIdentifier, NeoProperty value ) {

		Vector<NeoProperty> values = new Vector<NeoProperty>();
		values.add( value );

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.BOUNDARY_INTERFACE, null, null, partIdentifier, null, values );

	}

	/**
	 * Interface pushes that name both region types send them as RegionType0 and RegionType1, the
	 * two sides of the interface.
	 */
	public void pushQuickPartInterfaceValueToServer( QuickPart quickPart, PhysicsRegionType regionType0, PhysicsRegionType regionType1, String partIdentifier, NeoProperty value ) {

		Vector<NeoProperty> values = new Vector<NeoProperty>();
		values.add( value );

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.BOUNDARY_INTERFACE, regionType0, regionType1, partIdentifier, null, values );

	}

	public void pushQuickPartInterfaceValuesToServer( QuickPart quickPart, PhysicsRegionType regionType0, PhysicsRegionType regionType1, String partIdentifier, Vector<NeoProperty> conditions, Vector<NeoProperty> values ) {

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.BOUNDARY_INTERFACE, regionType0, regionType1, partIdentifier, conditions, values );

	}

	/**
	 * Boundary wrappers send QuickModelPartType.BOUNDARY with no region types.
	 */
	public void pushQuickPartBoundaryValuesToServer( QuickPart quickPart, String partIdentifier, Vector<NeoProperty> conditions, Vector<NeoProperty> values ) {

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.BOUNDARY, null, null, partIdentifier, conditions, values );

	}

	public void pushQuickPartBoundaryValuesToServer( QuickPart quickPart, String partIdentifier, Vector<NeoProperty> values ) {

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.BOUNDARY, null, null, partIdentifier, null, values );

	}

	public void pushQuickPartBoundaryValueToServer( QuickPart quickPart, String partIdentifier, NeoProperty value ) {

		Vector< NeoProperty > values = new Vector<NeoProperty>();
		values.add( value );

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.BOUNDARY, null, null, partIdentifier, null, values );

	}

	/**
	 * Region wrappers pass the region type as RegionType0 and leave RegionType1 out.
	 */
	public void pushQuickPartRegionValuesToServer( QuickPart quickPart, PhysicsRegionType regionType, String partIdentifier, Vector<NeoProperty> conditions, Vector<NeoProperty> values ) {

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.REGION, regionType, null, partIdentifier, conditions, values );

	}

	public void pushQuickPartRegionValueToServer( QuickPart quickPart, PhysicsRegionType regionType, String partIdentifier, NeoProperty value ) {

		Vector< NeoProperty > values = new Vector<NeoProperty>();
		values.add( value );

		pushQuickPartValuesToServer( quickPart, QuickModelPartType.REGION, regionType, null, partIdentifier, null, values );

	}

	/**
	 * Reads both region types of the bucket type; note the keys here are RegionType1 and
	 * RegionType2, not the RegionType0/RegionType1 pair used by the push methods. Returns null
	 * when the reply has no BucketInfo.
	 */
	public PhysicsBucket createNewBucket( InterfaceBucketType type ) {

		NeoProperty args = new NeoProperty();
		args.put( "RegionType1", type._r1Type.ordinal() );
		args.put( "RegionType2", type._r2Type.ordinal() );
		args.put( "QuickPhysicsManager", this );

		NeoProperty response = execute( "CreateNewBucket", args );

		if ( response.containsKey( "BucketInfo" ) ) {

			NeoProperty prop = response.getNeoProperty( "BucketInfo" );

			return new PhysicsBucket( prop, getObjectRegistry() );

		}

		return null;

	}

	/**
	 * The reply holds one QPPhysicsInfo property, not a list, so the returned vector has zero or
	 * one element.
	 */
	public Vector< QPPhysicsInfo > pullExtractVolumeRegionPhysics( PhysicsRegionType type ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "PhysicsRegionType", type.ordinal() );

		NeoProperty response = execute( "PullExtractVolumeRegionPhysics", args );

		Vector< QPPhysicsInfo > physInfo = new Vector<QPPhysicsInfo>();

		if ( response.containsKey( "QPPhysicsInfo" ) ) {

			NeoProperty prop = response.getNeoProperty( "QPPhysicsInfo" );

			physInfo.addElement( new QPPhysicsInfo( prop, getObjectRegistry() ) );

		}

		return physInfo;

	}

	public abstract QuickObjectCSOEditorBuilder getEditorBuilder();

	/**
	 * The option type is put into the arguments as the enum itself, whereas phases and region
	 * types elsewhere go as ordinals.
	 */
	public Vector< FieldFunction > getFieldFunctions( FieldFunctionTypeOption.Type type ) {

		NeoProperty args = new NeoProperty();
		args.put( "QuickPhysicsManager", this );
		args.put( "FieldFunctionTypeOption", type );

		NeoProperty response = execute( "GetQuickFieldFunctions", args );

		return response.getObjectVector( "FieldFunctions", getObjectRegistry() );

	}

	public abstract void setDefaultInterfaceConditions( Interface iface, InterfaceType interfaceType );

	/**
	 * Builds a new panel on every call; nothing is cached.
	 */
	public QuickPartSurfaceEditPanel getQuickPartSurfaceEditPanel( Vector<QuickPartSurface> vQPS, Vector<QPSPhysicsInfo> info, SimulationProcessObject simObj ) {

		return new QuickPartSurfaceEditPanel( vQPS, info, simObj );

	}

	/**
	 * Writes the journal path for a child: the reference-values child becomes the manager's symbol
	 * followed by ".getReferenceValues()", and every other child falls back to the inherited path,
	 * which replaces the prefix built first.
	 */
	@Override
	public String journalChild( ClientServerObject child ) {

		String j = asJournalSymbol() + ".";
		if ( child == getReferenceValues() ) {

			j += "getReferenceValues()";

		}
		else {

			j = super.journalChild( child );

		}

		return j;

	}

	/**
	 * Returns true for a null property and for any method that is neither a
	 * ConstantMaterialPropertyMethod nor a ConstantSpecificHeat; those two constant kinds return
	 * false whatever isDefaultSolid is.
	 */
	public boolean filterMaterialPropertyMethod( MaterialProperty mp, MaterialPropertyMethod m, boolean isDefaultSolid ) {

		if ( mp == null ) {

			return true;

		}
		if ( m instanceof ConstantMaterialPropertyMethod ) {

			return false;

		}
		if ( m instanceof ConstantSpecificHeat ) {

			return false;

		}

		return true;

	}

	/**
	 * Gives every value the same order of 1000, so subclasses must override it to rank values
	 * differently.
	 */
	public int getPhysicsValueOrder( ClientServerObject value ) {

		return 1000;

	}

}
