/*
 * Client-side handle on one surface of a QuickPart. It reads the surface's underlying PartSurface
 * group from the server object and derives boundaries, the region, boundary interfaces and a
 * bounding box from it. Edits go back as named server commands. Every physics setter follows one
 * path: record the call with methodToJournal, turn the arguments into a NeoProperty through
 * PhysicsToProperties, add Region0/Region1 ordinals for contact variants, then hand off to
 * pushPhysicsCondition or pushPhysicsValue, which attach the QuickPhysicsManager and execute.
 * Shared state is the per-instance finished subject and the server-side SpecialContactSurface
 * counter.
 */
package star.quickobjects;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.IntVectorArg;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoClassArgument;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoEnumArg;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.NeoSubject;
import star.common.Boundary;
import star.common.BoundaryInterface;
import star.common.BoundaryType;
import star.common.ConditionTypeManager;
import star.common.CoordinateSystem;
import star.common.Dimensions;
import star.common.GeometryPart;
import star.common.Interface;
import star.common.InterfaceType;
import star.common.PartSurface;
import star.common.PartSurfaceContact;
import star.common.PartSurfaceGroup;
import star.common.Region;
import star.common.Table;
import star.common.Units;
import star.flow.FanCurveTable;
import star.locale.annotation.StarBean;

/**
 * A QuickObject for one surface of a QuickPart, reached through its QuickPartSurfaceManager
 * parent. It adds PartSurface-based queries and surface/contact physics setters that act through
 * server commands, not through local fields.
 */
@StarBean(display = "QuickPart Surface", hint = "A specific surface of underlying QuickPart")
public class QuickPartSurface extends QuickObject implements QuickDrawableItem {
    /**
     * One subject per instance, created with the object and handed out unchanged by
     * getFinishedObservable, so every caller observes the same subject.
     */
    private final NeoSubject _finishedObservable = new NeoSubject();

    /**
     * The key is passed straight to QuickObject, which ties this client object to its server
     * counterpart.
     */
    public QuickPartSurface(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * getPrimaryIcon resolves whatever path this returns through getClass().getResource, so a
     * subclass can override it to supply its own icon.
     */
    protected String getIconResourcePath() {
        return "star/quickobjects/ui/icons/QuickPartSurface.png";
    }

    /**
     * Loads the image through the default AWT Toolkit and wraps it in an ImageIcon. A resource
     * that cannot be found raises a RuntimeException instead of returning null, so callers never
     * get an empty icon.
     */
    protected ImageIcon getPrimaryIcon() {
        URL resourcePath = getClass().getResource(getIconResourcePath());
        if (resourcePath != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(resourcePath);
            return new ImageIcon(img);
        }
        throw new RuntimeException("Couldn't locate icon resource: " + resourcePath);
    }

    /**
     * The parent is cast without a check, so a parent of any other type ends in
     * ClassCastException. getPart, isDefault and toString all depend on this.
     */
    public QuickPartSurfaceManager getManager() {
        return (QuickPartSurfaceManager) getParent();
    }

    @Override
    public NeoSubject getFinishedObservable() {
        return _finishedObservable;
    }

    /**
     * The part is reached through the manager, not stored here, so it follows whatever part the
     * parent manager reports.
     */
    public QuickPart getPart() {
        return getManager().getPart();
    }

    /**
     * Collects the boundary of each underlying PartSurface that has one and skips surfaces whose
     * hasBoundary() is null. There is no duplicate check, unlike getAllBoundaries, so the result
     * has one entry per part surface with a boundary.
     */
    public Collection<Boundary> getBoundaries() {
        Vector<Boundary> vb = new Vector();
        for (PartSurface pSurf : getPartSurfaces()) {
            if (pSurf.hasBoundary() != null) {
                vb.add(pSurf.getBoundary());
            }
        }
        return vb;
    }

    /**
     * Requires every underlying PartSurface to sit on a part that has a region, and all of them to
     * have the same region, compared by identity. Example: surfaces on parts A and B, both in
     * region R, give R. If B is in R2 the second branch throws. If B has no region the first check
     * throws.
     */
    public Region getRegion() {
        Region qpsRegion = null;
        for (PartSurface pSurf : getPartSurfaces()) {
            Region pSurfRegion = pSurf.getPart().hasRegion();
            if (pSurfRegion == null) {
                throw new RuntimeException("QuickPartSurface (" + this.getPresentationName() + ") not associated with Region");
            }
            if (qpsRegion == null) {
                qpsRegion = pSurfRegion;
            } else if (pSurfRegion != qpsRegion) {
                throw new RuntimeException("QuickPartSurface(" + this.getPresentationName() + ") associated with more than one Region");
            }
        }
        // Also reached when there are no part surfaces at all, because the loop never runs and
        // qpsRegion stays null. An empty surface therefore throws rather than returning null.
        if (qpsRegion == null) {
            throw new RuntimeException("QuickPartSurface (" + this.getPresentationName() + ") not associated with Region");
        }
        return qpsRegion;
    }

    /**
     * The group is fetched by child name from the server object on each call. No local reference
     * is kept, so it always reflects the current membership.
     */
    public PartSurfaceGroup getQuickPartSurfacePartSurfaces() {
        return (PartSurfaceGroup) getClientServerObject("PartSurfaces");
    }

    /**
     * Each call goes back through getQuickPartSurfacePartSurfaces. Methods that call this inside
     * loops repeat that lookup on every pass.
     */
    public Collection<PartSurface> getPartSurfaces() {
        return getQuickPartSurfacePartSurfaces().getObjects();
    }

    /**
     * Stored as an int property on the server object, not in a field, and used as a count.
     * canRename treats any value above zero as a block.
     */
    public int getSpecialContactSurface() {
        return getInt("SpecialContactSurface");
    }

    /**
     * Increments rather than setting a flag, so nested users each add one. Example: 0 becomes 1,
     * then 2 after a second call, and two unset calls bring it back to 0.
     */
    public void setSpecialContactSurface() {
        int oldVal = getSpecialContactSurface();
        ++oldVal;
        set("SpecialContactSurface", oldVal);
    }

    /**
     * Decrements only when the value is non-zero, so extra calls leave it at 0 instead of going
     * negative. Example: at 0 this writes nothing, and at 2 it writes 1.
     */
    public void unsetSpecialContactSurface() {
        int oldVal = getSpecialContactSurface();
        if (oldVal != 0) {
            --oldVal;
            set("SpecialContactSurface", oldVal);
        }
    }

    /**
     * Identity comparison with the manager's default surface for this surface's region. Because
     * getRegion throws for an empty or multi-region surface, so does this.
     */
    public boolean isDefault() {
        return getManager().getDefault(getRegion()) == this;
    }

    @Override
    public boolean canRename() {
        // This check comes first so that isDefault, which would throw through getRegion on an
        // empty surface, is never reached in that case. Keep the order if you add conditions.
        if (getPartSurfaces().isEmpty()) { return false; }
        if (isDefault()) { return false; }
        // A surface held by any special contact use, meaning a counter above zero, keeps its name.
        if (getSpecialContactSurface() > 0) { return false; }
        if (inUse()) { return false; }
        return true;
    }

    @Override
    public void setPresentationName(String newName) {
        // The name "Default" is ignored without any error. For any other name, the server rename
        // runs first and the local presentation name is updated only afterwards. A null name
        // throws on equals.
        if (!newName.equals("Default")) {
            renameQuickPartSurface(newName);
            super.setPresentationName(newName);
        }
    }

    @Override
    public String toString() {
        // Gives "PartName.SurfaceName" when a part is reachable, otherwise just the surface name.
        // getPart still goes through getManager, so a parent of the wrong type fails here too.
        if (getPart() != null) {
            return getPart().toString() + "." + getPresentationName();
        } else {
            return getPresentationName();
        }
    }

    /**
     * Returns the shared presentation name when every surface has the same one, and a new empty
     * String as soon as one differs. Example: Inlet, Inlet gives "Inlet"; Inlet, Wall gives an
     * empty String. An empty collection also gives an empty String because the loop never runs.
     */
    public static String getAssignedName(Collection<QuickPartSurface> surfaces) {
        String name = new String();
        boolean first = true;
        for (QuickPartSurface qps : surfaces) {
            String entityName = qps.getPresentationName();
            if (first) {
                first = false;
                name = entityName;
            } else {
                if (!name.equals(entityName)) { return new String(); }
            }
        }
        return name;
    }

    /**
     * The server command receives both this object and the new name. setPresentationName calls it
     * before updating the local name.
     */
    protected void renameQuickPartSurface(String name) {
        NeoProperty args = new NeoProperty();
        args.put("QuickPartSurface", this);
        args.put("NewName", name);
        execute("RenameQuickPartSurface", args);
    }

    /**
     * Only the given surfaces are sent under "QuickPartSurfaces"; the receiver itself is not added
     * to the arguments. The call is journaled with the same vector before the server command runs.
     */
    public void combine(Vector<QuickPartSurface> qpSurfaces) {
        NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, "QuickPartSurfaces", qpSurfaces);
        NeoJournableArgument[] argsArray = { new NeoJournalObjectVectorArg(qpSurfaces) };
        methodToJournal("combine", argsArray);
        execute("CombineQuickPartSurfaces", args);
    }

    /**
     * When the part carries a definition, that definition decides per surface. Parts without one
     * allow editing without further checks.
     */
    public boolean canEdit() {
        QuickPart qp = this.getPart();
        if (qp instanceof QuickPartWithDefinition) {
            QuickPartWithDefinition qpwd = (QuickPartWithDefinition) qp;
            return qpwd.getPartDef().canEdit(this);
        }
        return true;
    }

    /**
     * Resolved through the owning part on each call, so it follows the part's manager.
     */
    @Override
    public QuickManager getQuickManager() {
        return getPart().getQuickManager();
    }

    public QuickPhysicsManager getPhysicsManager() {
        return getPart().getQuickManager().getQuickPhysicsManager();
    }

    /**
     * Adds the physics manager into the caller's own property object, so the passed NeoProperty is
     * changed, then executes it. Every condition setter ends here.
     */
    protected void pushPhysicsCondition(NeoProperty condition) {
        condition.put("QuickPhysicsManager", getPhysicsManager());
        execute("SetQuickPartSurfacePhysicsCondition", condition);
    }

    /**
     * Same as pushPhysicsCondition but under the value command. Every value setter ends here,
     * after its property has been filled.
     */
    protected void pushPhysicsValue(NeoProperty value) {
        value.put("QuickPhysicsManager", getPhysicsManager());
        execute("SetQuickPartSurfacePhysicsValue", value);
    }

    /**
     * The journal records the BoundaryType object itself, which is already a journable argument.
     * The server then receives it under "ConditionType".
     */
    public void setSurfaceType(BoundaryType type) {
        NeoJournableArgument[] argsArray = { type };
        methodToJournal("setSurfaceType", argsArray);

        NeoProperty condition = new NeoProperty();
        condition.put("ConditionType", type);
        pushPhysicsCondition(condition);
    }

    /**
     * Looks up the BoundaryType instance registered in the simulation's ConditionTypeManager for
     * this class, then follows the same path as the instance overload. That overload does the
     * journaling.
     */
    public <T extends BoundaryType> void setSurfaceType(Class<T> typeClass) {
        ConditionTypeManager types = getSimulation().get(ConditionTypeManager.class);
        setSurfaceType(types.get(typeClass));
    }

    /**
     * Resolves the InterfaceType by class and delegates, so the journal records the resolved type,
     * not the class.
     */
    public <T extends InterfaceType> void setContactType(PhysicsRegionType r0, PhysicsRegionType r1, Class<T> typeClass) {
        ConditionTypeManager types = getSimulation().get(ConditionTypeManager.class);
        setContactType(r0, r1, types.get(typeClass));
    }

    /**
     * The journal keeps the region enums, but the server gets their ordinals. Reordering
     * PhysicsRegionType constants therefore changes which regions are sent.
     */
    public void setContactType(PhysicsRegionType r0, PhysicsRegionType r1, InterfaceType type) {
        NeoJournableArgument[] argsArray = { new NeoEnumArg(r0), new NeoEnumArg(r1), type };
        methodToJournal("setContactType", argsArray);

        NeoProperty condition = new NeoProperty();
        condition.put("Region0", r0.ordinal());
        condition.put("Region1", r1.ordinal());
        condition.put("ConditionType", type);
        pushPhysicsCondition(condition);
    }

    /**
     * Here the property is built before the call is journaled, while most other setters journal
     * first. Either way the journal entry is written before the push.
     */
    public void setSurfacePhysicsCondition(Class clazz, Enum value) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(value) };

        NeoProperty condition = new NeoProperty();
        PhysicsToProperties.enumConditionToProps(clazz, value, condition);

        methodToJournal("setSurfacePhysicsCondition", argsArray);
        pushPhysicsCondition(condition);
    }

    /**
     * Variant that names both the object class and the enumerated option class. Both are journaled
     * as class arguments and both are passed to PhysicsToProperties.
     */
    public void setSurfacePhysicsCondition(Class csoClass, Class enumeratedOptionClass, Enum value) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(csoClass), new NeoClassArgument(enumeratedOptionClass),
                new NeoEnumArg(value) };
        methodToJournal("setSurfacePhysicsCondition", argsArray);
        NeoProperty condition = new NeoProperty();
        PhysicsToProperties.enumConditionToProps(csoClass, enumeratedOptionClass, value, condition);
        pushPhysicsCondition(condition);
    }

    /**
     * Integer form of the condition setter: the value is journaled as an int argument and
     * converted by integerConditionToProps.
     */
    public void setSurfacePhysicsCondition(Class clazz, int value) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoIntArg(value) };

        NeoProperty condition = new NeoProperty();
        PhysicsToProperties.integerConditionToProps(clazz, value, condition);

        methodToJournal("setSurfacePhysicsCondition", argsArray);
        pushPhysicsCondition(condition);
    }

    /**
     * Sends a plain string value, converted by stringToProps, as opposed to the expression form
     * below, which goes through the scalar quantity converter.
     */
    public void setSurfacePhysicsValue(Class clazz, String value) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoStringArg(value) };
        methodToJournal("setSurfacePhysicsValue", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.stringToProps(clazz, value, valueProp);
        pushPhysicsValue(valueProp);
    }

    /**
     * The definition string is treated as a scalar physical quantity expression and goes through
     * the same converter as the numeric overload below.
     */
    public void setSurfacePhysicsValueExpression(Class clazz, String definition) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoStringArg(definition) };
        methodToJournal("setSurfacePhysicsValueExpression", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.scalarPhysicalQuantityToProps(clazz, definition, valueProp);
        pushPhysicsValue(valueProp);
    }

    /**
     * Numeric scalar with explicit units. The Units object is journaled directly, alongside the
     * class and the wrapped double.
     */
    public void setSurfacePhysicsValue(Class clazz, double value, Units units) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoDoubleArg(value), units };
        methodToJournal("setSurfacePhysicsValue", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.scalarPhysicalQuantityToProps(clazz, value, units, valueProp);
        pushPhysicsValue(valueProp);
    }

    /**
     * The polynomial object is journaled directly and converted by polynomialToProps.
     */
    public void setSurfacePhysicsValue(Class clazz, QuickObjectPolynomial poly) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), poly };
        methodToJournal("setSurfacePhysicsValue", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.polynomialToProps(clazz, poly, valueProp);
        pushPhysicsValue(valueProp);
    }

    /**
     * Journals and converts a table as a time-dependent value through TimeTableToProps.
     */
    public void setSurfacePhysicsValueTimeTable(Class clazz, Table activeTable) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), activeTable };
        methodToJournal("setSurfacePhysicsValueTimeTable", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.TimeTableToProps(clazz, activeTable, valueProp);
        pushPhysicsValue(valueProp);
    }

    //@formatter:off
    public void setContactPhysicsValueSpqTabularScalarProfile(
                                                                            Class clazz,
                                                                            PhysicsRegionType r0,
                                                                            PhysicsRegionType r1,
                                                                            Table table,
                                                                            String definition,
                                                                            String xColumnName,
                                                                            String yColumnName,
                                                                            Units xColumnUnits,
                                                                            Units yColumnUnits,
                                                                            int option,
                                                                            Dimensions xDimensions
        ) {
    //@formatter:on
        setContactPhysicsValueSpqTabularScalarProfile(clazz, r0, r1, table, true, definition, xColumnName, yColumnName, xColumnUnits,
                yColumnUnits, option, xDimensions.getDimensions());
    }

    //@formatter:off
    public void setContactPhysicsValueSpqTabularScalarProfile(
                                                                            Class clazz,
                                                                            PhysicsRegionType r0,
                                                                            PhysicsRegionType r1,
                                                                            Table table,
                                                                            String definition,
                                                                            String xColumnName,
                                                                            String yColumnName,
                                                                            Units xColumnUnits,
                                                                            Units yColumnUnits,
                                                                            int option,
                                                                            IntVector xDimensions)
        { //@formatter:on
        // Both convenience overloads end in the boolean variant with setTable forced to true. The
        // Dimensions overload first converts its argument with getDimensions into the IntVector
        // this one takes.
        setContactPhysicsValueSpqTabularScalarProfile(clazz, r0, r1, table, true, definition, xColumnName, yColumnName, xColumnUnits,
                yColumnUnits, option, xDimensions);
    }

    //@formatter:off
    public void setContactPhysicsValueSpqTabularScalarProfile(
                                                                            Class clazz,
                                                                            PhysicsRegionType r0,
                                                                            PhysicsRegionType r1,
                                                                            Table table,
                                                                            boolean setTable,
                                                                            String definition,
                                                                            String xColumnName,
                                                                            String yColumnName, Units xColumnUnits,
                                                                            Units yColumnUnits, int option,
                                                                            IntVector xDimensions
    ) {//@formatter:on
        // Column names that are null are journaled as null entries, not wrapped. The definition is
        // wrapped unconditionally. Array order follows the parameter order of the boolean
        // overload.
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(r0), new NeoEnumArg(r1), table,
                new NeoBoolArg(setTable), new NeoStringArg(definition), (xColumnName != null ? new NeoStringArg(xColumnName) : null),
                (yColumnName != null ? new NeoStringArg(yColumnName) : null), xColumnUnits, yColumnUnits, new NeoIntArg(option),
                new IntVectorArg(xDimensions) };
        methodToJournal("setContactPhysicsValueSpqTabularScalarProfile", argsArray);
        NeoProperty valueProp = new NeoProperty();
        // The tabular profile fields are filled first, and the two region ordinals are added to
        // the same property afterwards.
        PhysicsToProperties.SpqTabularScalarProfileToProps(clazz, table, setTable, definition, xColumnName, yColumnName, xColumnUnits,
                yColumnUnits, option, xDimensions, valueProp);
        valueProp.put("Region0", r0.ordinal());
        valueProp.put("Region1", r1.ordinal());
        pushPhysicsValue(valueProp);
    }

    //@formatter:off
    public void setContactPhysicsValueXyzTabularScalarProfile(
                                                                       Class clazz,
                                                                       PhysicsRegionType r0,
                                                                       PhysicsRegionType r1,
                                                                       Table table,
                                                                       String dataColumnName,
                                                                       CoordinateSystem coordinateSystem
    ) {
    //@formatter:on
        setContactPhysicsValueXyzTabularScalarProfile(clazz, r0, r1, table, true, dataColumnName, coordinateSystem);
    }

    //@formatter:off
    public void setContactPhysicsValueXyzTabularScalarProfile(
                                                                       Class clazz,
                                                                       PhysicsRegionType r0,
                                                                       PhysicsRegionType r1,
                                                                       Table table,
                                                                       boolean setTable,
                                                                       String dataColumnName,
                                                                       CoordinateSystem coordinateSystem
    ) {
    //@formatter:on
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(r0), new NeoEnumArg(r1), table,
                new NeoBoolArg(setTable), (dataColumnName != null ? new NeoStringArg(dataColumnName) : null), coordinateSystem };
        // Journaled under the method's own name with the same argument order as its parameters,
        // region enums included.
        methodToJournal("setContactPhysicsValueXyzTabularScalarProfile", argsArray);
        NeoProperty valueProp = new NeoProperty();
        // Only the data column is named here, with the coordinate system passed through unwrapped.
        // This differs from the Spq variant, which takes x/y column names, units, option and
        // dimensions.
        PhysicsToProperties.XyzTabularScalarProfileToProps(clazz, table, setTable, dataColumnName, coordinateSystem, valueProp);
        // Region ordinals are added after the profile fields, as in the other contact setters,
        // before the value is pushed.
        valueProp.put("Region0", r0.ordinal());
        valueProp.put("Region1", r1.ordinal());
        pushPhysicsValue(valueProp);
    }

    //@formatter:off
    public void setSurfacePhysicsValueSpqTabularScalarProfile(
                                                                        Class clazz,
                                                                        Table table,
                                                                        String definition,
                                                                        String xColumnName,
                                                                        String yColumnName, Units xColumnUnits,
                                                                        Units yColumnUnits, int option,
                                                                        Dimensions xDimensions
    ) {//@formatter:on
        // Converts the Dimensions to an IntVector and defaults setTable to true, landing in the
        // boolean overload.
        setSurfacePhysicsValueSpqTabularScalarProfile(clazz, table, true, definition, xColumnName, yColumnName, xColumnUnits,
                yColumnUnits, option, xDimensions.getDimensions());
    }

    //@formatter:off
    public void setSurfacePhysicsValueSpqTabularScalarProfile(
                                                                        Class clazz,
                                                                        Table table,
                                                                        String definition,
                                                                        String xColumnName,
                                                                        String yColumnName,
                                                                        Units xColumnUnits,
                                                                        Units yColumnUnits,
                                                                        int option,
                                                                        IntVector xDimensions
    ) {//@formatter:on
        // Same defaulting of setTable to true for callers that already hold an IntVector.
        setSurfacePhysicsValueSpqTabularScalarProfile(clazz, table, true, definition, xColumnName, yColumnName, xColumnUnits,
                yColumnUnits, option, xDimensions);
    }

    //@formatter:off
    public void setSurfacePhysicsValueSpqTabularScalarProfile(
                                                                        Class clazz,
                                                                        Table table,
                                                                        boolean setTable,
                                                                        String definition,
                                                                        String xColumnName,
                                                                        String yColumnName,
                                                                        Units xColumnUnits,
                                                                        Units yColumnUnits,
                                                                        int option,
                                                                        IntVector xDimensions
    ) {//@formatter:on
        // Same argument layout as the contact version minus the two regions: a null column name
        // becomes a null journal entry, and the definition is always wrapped.
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), table, new NeoBoolArg(setTable), new NeoStringArg(definition),
                (xColumnName != null ? new NeoStringArg(xColumnName) : null),
                (yColumnName != null ? new NeoStringArg(yColumnName) : null), xColumnUnits, yColumnUnits, new NeoIntArg(option),
                new IntVectorArg(xDimensions) };
        // The journal entry is written before the property is built and pushed, so it records the
        // call even if conversion later throws.
        methodToJournal("setSurfacePhysicsValueSpqTabularScalarProfile", argsArray);
        NeoProperty valueProp = new NeoProperty();
        // The profile conversion is shared with the contact form. Only the missing Region0/Region1
        // keys make this a surface value rather than a contact value.
        PhysicsToProperties.SpqTabularScalarProfileToProps(clazz, table, setTable, definition, xColumnName, yColumnName, xColumnUnits,
                yColumnUnits, option, xDimensions, valueProp);
        pushPhysicsValue(valueProp);
    }

    //@formatter:off
    public void setSurfacePhysicsValueXyzTabularScalarProfile(
                                                                      Class clazz,
                                                                      Table table,
                                                                      String dataColumnName,
                                                                      CoordinateSystem coordinateSystem
    ) {
    //@formatter:on
        setSurfacePhysicsValueXyzTabularScalarProfile(clazz, table, true, dataColumnName, coordinateSystem);
    }

    //@formatter:off
    public void setSurfacePhysicsValueXyzTabularScalarProfile(
                                                                      Class clazz,
                                                                      Table table,
                                                                      boolean setTable,
                                                                      String dataColumnName,
                                                                      CoordinateSystem coordinateSystem
    ) {
    //@formatter:on
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), table, new NeoBoolArg(setTable),
                (dataColumnName != null ? new NeoStringArg(dataColumnName) : null), coordinateSystem };
        // Journals the surface Xyz profile with the optional data column handled as in the contact
        // form.
        methodToJournal("setSurfacePhysicsValueXyzTabularScalarProfile", argsArray);
        NeoProperty valueProp = new NeoProperty();
        // Fills the same profile fields as the contact form. Without region keys, the server
        // command applies the value to the surface.
        PhysicsToProperties.XyzTabularScalarProfileToProps(clazz, table, setTable, dataColumnName, coordinateSystem, valueProp);
        pushPhysicsValue(valueProp);
    }

    /**
     * Table overload: the imported table goes through userFieldFunctionToProps, as opposed to the
     * double overload further down.
     */
    public void setSurfacePhysicsValueFieldFunction(Class clazz, Table importedFileTable) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), importedFileTable };
        methodToJournal("setSurfacePhysicsValueFieldFunction", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.userFieldFunctionToProps(clazz, importedFileTable, valueProp);
        pushPhysicsValue(valueProp);
    }

    /**
     * Contact form of the numeric field function value; region ordinals are added after
     * conversion.
     */
    public void setContactPhysicsValueFieldFunction(Class clazz, PhysicsRegionType r0, PhysicsRegionType r1, double value) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(r0), new NeoEnumArg(r1), new NeoDoubleArg(value) };
        methodToJournal("setContactPhysicsValueFieldFunction", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.userFieldFunctionToProps(clazz, value, valueProp);
        valueProp.put("Region0", r0.ordinal());
        valueProp.put("Region1", r1.ordinal());
        pushPhysicsValue(valueProp);
    }

    /**
     * Numeric field function value for the surface itself, with no region keys.
     */
    public void setSurfacePhysicsValueFieldFunction(Class clazz, double value) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoDoubleArg(value) };
        methodToJournal("setSurfacePhysicsValueFieldFunction", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.userFieldFunctionToProps(clazz, value, valueProp);
        pushPhysicsValue(valueProp);
    }

    /**
     * Contact counterpart of the enum condition setter. Region ordinals are added after the
     * condition fields.
     */
    public void setContactPhysicsCondition(Class clazz, PhysicsRegionType r0, PhysicsRegionType r1, Enum value) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(r0), new NeoEnumArg(r1), new NeoEnumArg(value) };
        methodToJournal("setContactPhysicsCondition", argsArray);
        NeoProperty condition = new NeoProperty();
        PhysicsToProperties.enumConditionToProps(clazz, value, condition);
        condition.put("Region0", r0.ordinal());
        condition.put("Region1", r1.ordinal());
        pushPhysicsCondition(condition);
    }

    /**
     * Contact counterpart of the integer condition setter.
     */
    public void setContactPhysicsCondition(Class clazz, PhysicsRegionType r0, PhysicsRegionType r1, int value) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(r0), new NeoEnumArg(r1), new NeoIntArg(value) };
        methodToJournal("setContactPhysicsCondition", argsArray);
        NeoProperty condition = new NeoProperty();
        PhysicsToProperties.integerConditionToProps(clazz, value, condition);
        condition.put("Region0", r0.ordinal());
        condition.put("Region1", r1.ordinal());
        pushPhysicsCondition(condition);
    }

    /**
     * Contact counterpart of the polynomial value setter.
     */
    public void setContactPhysicsValue(Class clazz, PhysicsRegionType r0, PhysicsRegionType r1, QuickObjectPolynomial poly) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(r0), new NeoEnumArg(r1), poly };
        methodToJournal("setContactPhysicsValue", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.polynomialToProps(clazz, poly, valueProp);
        valueProp.put("Region0", r0.ordinal());
        valueProp.put("Region1", r1.ordinal());
        pushPhysicsValue(valueProp);
    }

    /**
     * The property class is always FanCurveTable, so callers pass only the table, its two column
     * names and their units.
     */
    public void setSurfaceFanCurveTable(Table activeTable, String activeTableX, String activeTableP, Units activeUnitsX, Units activeUnitsP) {
        NeoJournableArgument[] argsArray = { activeTable, new NeoStringArg(activeTableX), new NeoStringArg(activeTableP), activeUnitsX,
                activeUnitsP };
        methodToJournal("setSurfaceFanCurveTable", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.fanCurveTableToProps(FanCurveTable.class, activeTable, activeTableX, activeTableP, activeUnitsX, activeUnitsP,
                valueProp);
        pushPhysicsValue(valueProp);
    }

    /**
     * Same fan curve conversion as the surface form, followed by the region ordinals.
     */
    public void setContactFanCurveTable(PhysicsRegionType r0, PhysicsRegionType r1, Table activeTable, String activeTableX,
                                        String activeTableP, Units activeUnitsX, Units activeUnitsP) {
        NeoJournableArgument[] argsArray = { new NeoEnumArg(r0), new NeoEnumArg(r1), activeTable, new NeoStringArg(activeTableX),
                new NeoStringArg(activeTableP), activeUnitsX, activeUnitsP };
        methodToJournal("setContactFanCurveTable", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.fanCurveTableToProps(FanCurveTable.class, activeTable, activeTableX, activeTableP, activeUnitsX, activeUnitsP,
                valueProp);
        valueProp.put("Region0", r0.ordinal());
        valueProp.put("Region1", r1.ordinal());
        pushPhysicsValue(valueProp);
    }

    /**
     * Contact counterpart of setSurfacePhysicsValueExpression.
     */
    public void setContactPhysicsValueExpression(Class clazz, PhysicsRegionType r0, PhysicsRegionType r1, String definition) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(r0), new NeoEnumArg(r1), new NeoStringArg(definition) };
        methodToJournal("setContactPhysicsValueExpression", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.scalarPhysicalQuantityToProps(clazz, definition, valueProp);
        valueProp.put("Region0", r0.ordinal());
        valueProp.put("Region1", r1.ordinal());
        pushPhysicsValue(valueProp);
    }

    /**
     * Contact counterpart of the numeric scalar setter with units.
     */
    public void setContactPhysicsValue(Class clazz, PhysicsRegionType r0, PhysicsRegionType r1, double value, Units units) {
        NeoJournableArgument[] argsArray = { new NeoClassArgument(clazz), new NeoEnumArg(r0), new NeoEnumArg(r1), new NeoDoubleArg(value),
                units };
        methodToJournal("setContactPhysicsValue", argsArray);
        NeoProperty valueProp = new NeoProperty();
        PhysicsToProperties.scalarPhysicalQuantityToProps(clazz, value, units, valueProp);
        valueProp.put("Region0", r0.ordinal());
        valueProp.put("Region1", r1.ordinal());
        pushPhysicsValue(valueProp);
    }

    /**
     * True only when the contact reaches outside this part's leaf geometry parts and touches at
     * least one of this surface's PartSurfaces. Example: S0 in this surface on part P and S1 on an
     * outside part Q make the first clause false (Q is outside) and the second false (S0 belongs),
     * so the result is true. With both on P, the first clause is true and the result is false.
     */
    public boolean hasPartSurfaceContact(PartSurfaceContact psc) {
        Collection<GeometryPart> qpGeomParts = getPart().getLeafGeometryParts();
        PartSurface pSurf0 = psc.getPartSurface0();
        PartSurface pSurf1 = psc.getPartSurface1();
        // contacts internal to this part, or not touching this surface, don't count
        return !((qpGeomParts.contains(pSurf0.getPart()) && qpGeomParts.contains(pSurf1.getPart()))
                || (!getPartSurfaces().contains(pSurf0) && !getPartSurfaces().contains(pSurf1)));
    }

    //@formatter:off
    public Vector<ClientServerObject> 
            getAllInterfaceTypes(
                                    Region r0, 
                                    Region r1
            ) {
    //@formatter:on
        Collection<BoundaryInterface> interfaces = getAllInterfaces();
        // Narrows getAllInterfaces, which already holds only interfaces touching this surface, to
        // those joining r0 and r1 in either order and holding at least one contact. Each distinct
        // InterfaceType is kept once.
        Vector<ClientServerObject> interfaceTypes = new Vector();
        for (BoundaryInterface bi : interfaces) {
            // Matching both orders lets callers pass the regions without knowing which one the
            // interface stores as Region0.
            if (((bi.getRegion0() == r0 && bi.getRegion1() == r1) || (bi.getRegion1() == r0 && bi.getRegion0() == r1))
                    && (!bi.getContacts().getObjects().isEmpty())) {
                InterfaceType type = bi.getInterfaceType();
                // Deduplicates by Vector.contains, so equal types from several interfaces appear
                // once, in first-seen order.
                if (!interfaceTypes.contains(type)) {
                    interfaceTypes.add(type);
                }
            }
        }
        return interfaceTypes;
    }

    /**
     * Scans every interface in the simulation and applies the test from hasPartSurfaceContact to
     * each contact.
     */
    public Vector<BoundaryInterface> getAllInterfaces() {
        Collection<GeometryPart> qpGeomParts = getPart().getLeafGeometryParts();
        Vector<BoundaryInterface> vBI = new Vector();
        for (Interface i : getSimulation().getInterfaceManager().getObjects()) {
            if (i instanceof BoundaryInterface) {
                BoundaryInterface bi = (BoundaryInterface) i;
                for (PartSurfaceContact psc : bi.getContacts().getObjects()) {
                    PartSurface pSurf0 = psc.getPartSurface0();
                    PartSurface pSurf1 = psc.getPartSurface1();
                    // An interface is added at most once, even when several of its contacts
                    // qualify, because vBI.contains guards the add.
                    if (!(qpGeomParts.contains(pSurf0.getPart()) && qpGeomParts.contains(pSurf1.getPart()))
                            && (getPartSurfaces().contains(pSurf0) || getPartSurfaces().contains(pSurf1)) && !vBI.contains(bi)) {
                        vBI.add(bi);
                    }
                }
            }
        }
        return vBI;
    }

    /**
     * Walks every boundary of every region. A boundary is taken when any of its part surfaces
     * belongs to this surface, and is added only once.
     */
    public Vector<Boundary> getAllBoundaries() {
        Vector<Boundary> vB = new Vector<Boundary>();
        for (Region r : getSimulation().getRegionManager().getObjects()) {
            for (Boundary b : r.getBoundaryManager().getObjects()) {
                for (PartSurface psurf : b.getPartSurfaceGroup().getObjects()) {
                    if (getPartSurfaces().contains(psurf)) {
                        if (!vB.contains(b)) {
                            vB.add(b);
                        }
                    }
                }
            }
        }
        return vB;
    }

    public DoubleVector getBoundingBox() {
        // The extent is computed by the server command and returned under "BoundingBox". No local
        // geometry is read.
        NeoProperty response = execute("GetQuickPartSurfaceBoundingBox");
        return response.getDoubleVector("BoundingBox");
    }

    /**
     * Copying is always refused for this type.
     */
    public boolean canCopy() {
        return false;
    }

    /**
     * Bulk rename is always refused, on top of the per-object checks in canRename.
     */
    public boolean canBulkRename() {
        return false;
    }

    /**
     * Returns the type shared by all boundaries from getBoundaries, compared by identity. It
     * returns null when two differ or when there are no boundaries. Example: Wall, Wall gives
     * Wall; Wall, Inlet gives null.
     */
    public BoundaryType getBoundaryType() {
        Collection<Boundary> qpsBoundaries = getBoundaries();
        BoundaryType bt = null;
        for (Boundary b : qpsBoundaries) {
            if (bt == null) {
                bt = b.getBoundaryType();
            } else {
                if (b.getBoundaryType() != bt) {
                    return null;
                }
            }
        }
        return bt;
    }
}
