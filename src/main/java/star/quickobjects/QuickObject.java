package star.quickobjects;

import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.NeoSubject;
import star.common.GeometryObject;
import star.common.ModelPart;
import star.common.Queryable;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.quickobjects.vis.QuickVisObject;

/**
 * This class defines an abstract representation of a Quick object.
 */

abstract public class QuickObject extends GeometryObject implements Queryable {
    /**
     * Label formats: the single-object label takes a name and the plural label takes a count.
     */
    @StarField("%s")
    private static final String QUICK_OBJECT_LABEL_WITH_NAME = Localizer.getField("QUICK_OBJECT_LABEL_WITH_NAME");

    @StarField("%d Quick Objects")
    private static final String QUICK_OBJECTS_LABEL = Localizer.getField("QUICK_OBJECTS_LABEL");

    @StarField("QuickPart")
    private static final String QUICK_PART = Localizer.getField("QUICK_PART");

    @StarField("Construction Geometry")
    private static final String CONSTRUCTION_OBJECT = Localizer.getField("CONSTRUCTION_OBJECT");

    /**
     * Created per instance, so each object has its own observable.
     */
    private final NeoSubject _finishedObservable;

    public QuickObject(ClientServerObjectKey key) {
        super(key);

        _finishedObservable = new NeoSubject();
    }

    /**
     * If no root process node is found, the view check is skipped and only the scene checks apply.
     */
    public boolean canRename() {
        QuickManager qm = getQuickManager();

        RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(getRootObject());

        // Active MultiViewDescription may be different from Quick manager's origin manager's MultiViewDescription.
        // 1. Collaboration in a shared simulation.
        // 2. Modal dialog
        //
        // Prevent rename on MultiViewDescription that is not current Quick Manager's origin manager.
        if (null != node) {
            if (node.getActiveMultiViewDescription() != qm.getManagerNode().getMultiViewDescription()) {
                return false;
            }
        }

        if (qm.getScene() == null) {
            // Without an underlying scene renaming is not allowed
            return false;
        }

        if (qm.getScene().isEditingPart()) {
            return false;
        }

        return true;
    }

    public NeoSubject getFinishedObservable() {
        return _finishedObservable;
    }

    public boolean isBeingEdited() {
        return getBoolean("IsBeingEdited");
    }

    /**
     * The value is stored silently and one change event is fired by hand, only when the value
     * differs.
     */
    public void setIsBeingEdited(boolean isBeingEdited) {
        if (isBeingEdited != isBeingEdited()) {
            setSilently("IsBeingEdited", isBeingEdited);
            firePropertyChange("IsBeingEdited");
        }
    }

    abstract public QuickManager getQuickManager();

    /**
     * Returns the shared presentation name when all entities agree, otherwise an empty string. An
     * empty collection also gives an empty string.
     */
    public static String getQuickObjectName(Collection<? extends QuickObject> entities) {
        String name = new String();
        boolean first = true;
        for (QuickObject e : entities) {
            String entityName = e.getPresentationName();
            if (first) {
                first = false;
                name = entityName;
            } else if (!name.equals(entityName)) {
                // No name
                return new String();
            }
        }

        return name;
    }

    public void setQuickObjectName(String name) {
        setPresentationName(name);
    }

    public boolean isHidden() {
        return getBoolean("IsHidden");
    }

    /**
     * Hidden state and highlight colour are stored without firing a change event.
     */
    public void setIsHidden(boolean isHidden) {
        setSilently("IsHidden", isHidden);
    }

    public void setHighlightColor(DoubleVector rgbColor) {
        setSilently("HighlightColor", rgbColor);
    }

    /**
     * Finds a quick vis object of the specified type which is visually closest to the camera at the specified position.
     *
     * @param visType The type of quick vis object to find, only quick vis objects of this type will be returned.
     * @param pickPosition The position which will be projected along the view direction to determine what was picked.
     * @param selectedNodeKey This parameter holds an identifier representing the selected part displayer.
     * @param pickedVertex For 'fast display' only, to determine the picked node based on the closest vertex from
     *                     the selected face side.
     * @return A quick vis object of the specified type closest to the camera at the specified position, null if no
     *         object was found.
     */

    public QuickVisObject findMouseMovedQuickVisObject(String visType, DoubleVector pickPosition,
                                                       String selectedNodeKey, boolean pickedVertex){
        // Sends the same request as findQuickVisObject, but does not wait for the server to be
        // idle first.
        NeoProperty args = new NeoProperty();
        args.put("QuickObject", this);
        args.put("QuickVisObjectType", visType);
        args.put("PickPosition", pickPosition);
        args.put("SelectedNodeKey", selectedNodeKey);
        args.put("PickedVertex", pickedVertex);

        // Unlike findQuickVisObject, the result is not journaled
        NeoJournableArgument[] argsArray =
                {new NeoStringArg(visType), new DoubleVectorArg(pickPosition)} ;

        NeoProperty response =
                execute(
                        "FindQuickObjectQuickVisObject", args);
        if (response.containsKey("QuickVisObject")) {
            QuickVisObject qvo =
                    (QuickVisObject) response.getObject(
                            "QuickVisObject", getObjectRegistry());
            return qvo;
        }
        return null;
    }


    /**
     * Finds a quick vis object of the specified type which is visually closest to the camera at the specified position.
    *
    * @param visType The type of quick vis object to find, only quick vis objects of this type will be returned.
    * @param pickPosition The position which will be projected along the view direction to determine what was picked.
    * @param pickedVertex For 'fast display' only, to determine the picked node based on the closest vertex from
    *                     the selected face side.
    * @return A quick vis object of the specified type closest to the camera at the specified position, null if no
    *         object was found.
    */
    public QuickVisObject findQuickVisObject(String visType, DoubleVector pickPosition, boolean pickedVertex){
        return findQuickVisObject(visType,pickPosition,"",pickedVertex);
    }

    /**
        * Finds a quick vis object of the specified type which is visually closest to the camera at the specified position.
        *
        * @param visType The type of quick vis object to find, only quick vis objects of this type will be returned.
        * @param pickPosition The position which will be projected along the view direction to determine what was picked.
        * @param selectedNodeKey This parameter holds an identifier representing the selected part displayer.
        * @param pickedVertex For 'fast display' only, to determine the picked node based on the closest vertex from
        *                     the selected face side.
        * @return A quick vis object of the specified type closest to the camera at the specified position, null if no
        *         object was found.
        */

    public QuickVisObject findQuickVisObject(String visType, DoubleVector pickPosition,
                                             String selectedNodeKey, boolean pickedVertex) {
        NeoProperty args = new NeoProperty();
        args.put("QuickObject", this);
        args.put("QuickVisObjectType", visType);
        args.put("PickPosition", pickPosition);
        args.put("SelectedNodeKey", selectedNodeKey);
        args.put("PickedVertex", pickedVertex);

        NeoJournableArgument[] argsArray =
                {new NeoStringArg(visType), new DoubleVectorArg(pickPosition), new NeoBoolArg(pickedVertex)} ;

        // Loops until the server proxy reports idle, so the calling thread blocks for as long as
        // the server stays busy.
        while (getSimulation().getServer().getServerProxy().isBusy()) {
            // do nothing
        }
        NeoProperty response =
                execute(
                        "FindQuickObjectQuickVisObject", args);
        if (response.containsKey("QuickVisObject")) {
            QuickVisObject qvo =
                    (QuickVisObject) response.getObject(
                            "QuickVisObject", getObjectRegistry());
            // Only a found object is journaled. A miss returns null and records nothing.
            methodToJournal(
                    "findQuickVisObject", argsArray, qvo,
                    QuickVisObject.class);
            return qvo;
        }
        return null;
    }
    /**
     * Finds a quick vis object of the specified type which is visually closest to the camera at the specified position.
     *
     * @param visType       The type of quick vis object to find, only quick vis objects of this type will be returned.
     * @param pickPosition  The position which will be projected along the view direction to determine what was picked.
     * @return A quick vis object of the specified type closest to the camera at the specified position, null if no
     * object was found.
     */

    public QuickVisObject findQuickVisObject(String visType, DoubleVector pickPosition) {
        NeoProperty args = new NeoProperty();
        args.put("QuickObject", this);
        args.put("QuickVisObjectType", visType);
        args.put("PickPosition", pickPosition);
        // This overload sends no PickedVertex entry and journals only the type and position.
        args.put("SelectedNodeKey", new String(""));

        NeoJournableArgument[] argsArray =
                {new NeoStringArg(visType), new DoubleVectorArg(pickPosition)} ;

        while (getSimulation().getServer().getServerProxy().isBusy()) {
            // do nothing
        }
        NeoProperty response = execute("FindQuickObjectQuickVisObject", args);

        if (response.containsKey("QuickVisObject")) {
            QuickVisObject qvo = (QuickVisObject) response.getObject("QuickVisObject", getObjectRegistry());

            methodToJournal("findQuickVisObject",
                    argsArray, qvo, QuickVisObject.class);

            return qvo;
        }

        return null;
    }

    /**
     * A single object is labelled by kind and name, and a QuickPartSurface uses its part's name.
     * Other kinds get an empty entity name. Several objects get the count label, e.g. "3 Quick
     * Objects" with the default text.
     */
    static public String getQuickObjectAssignedName(Collection<QuickObject> quickObjects) {
        String name = new String();

        if (quickObjects.isEmpty()) {
            return name;
        }

        QuickObject qo = quickObjects.iterator().next();

        if (quickObjects.size() == 1) {
            String entityName = "";
            if (qo instanceof QuickPartSurface) {
                QuickPartSurface qps = (QuickPartSurface) qo;
                entityName = QUICK_PART + " : " + qps.getPart().getPresentationName();
            } else if (qo instanceof QuickPart) {
                QuickPart qp = (QuickPart) qo;
                entityName = QUICK_PART + " : " + qp.getPresentationName();
            } else if (qo instanceof ConstructionObject) {
                ConstructionObject co = (ConstructionObject) qo;
                entityName = CONSTRUCTION_OBJECT + " : " + co.getPresentationName();
            }

            name = String.format(QUICK_OBJECT_LABEL_WITH_NAME, entityName);
        } else {
            name = String.format(QUICK_OBJECTS_LABEL, quickObjects.size());
        }

        return name;
    }

    /**
     * Highlight the QuickVisObject set that is directly related to this QuickObject and the given ModelPart.
     *
     * @param modelPart the model part to highlight the related objects for
     */
    public void highlightBucket(ModelPart modelPart) {
        // The highlighting is done by the server request. Nothing is journaled here.
        NeoProperty args = new NeoProperty();
        args.put("QuickObject", this);
        args.put("ModelPart", modelPart);

        execute("HighlightQuickObjectBucket", args);
    }
}
