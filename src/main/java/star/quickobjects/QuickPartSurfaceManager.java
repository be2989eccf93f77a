/*
 * Manages the named surfaces of a QuickPart. It lists the surfaces, deletes one or several through
 * journaled server commands, and asks the server for the default surface of a region. It also
 * decides which surfaces appear as children. When the owning part is a QuickPartWithDefinition,
 * that part's showQuickPartSurface decides for each surface; any other part shows all of them.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectVectorArg;
import star.base.neo.NeoProperty;
import star.common.Region;
import star.locale.annotation.StarBean;

@StarBean(display = "Named Quick Surfaces",
          hint = "User-defined quick surfaces")
public class QuickPartSurfaceManager extends ClientServerObjectManager<QuickPartSurface> {
    
    public QuickPartSurfaceManager(ClientServerObjectKey key) {
        super(key);
    }

    public QuickPart getPart() {
        return (QuickPart) getParent();
    }
    
    /**
     * Fills a new Vector from getObjects, so changes to the returned collection do not reach the
     * manager's own list.
     */
    public Collection<QuickPartSurface> getSurfaces() {
        final Vector<QuickPartSurface> surfaces = new Vector<QuickPartSurface>();
        for (final QuickPartSurface surface : getObjects()){
            surfaces.add(surface);
        }
        return surfaces;
    }

    /**
     * Journals the call before executing it, and sends the whole vector as one list in a single
     * server command.
     */
    public void delete(final Vector<QuickPartSurface> surfaces) {
        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectListTo(args, "Surfaces", surfaces);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[1];
        argsArray[0] = new NeoJournalObjectVectorArg(surfaces);
        methodToJournal("delete", argsArray);
        execute("DeleteQuickPartSurfaces", args);
    }

    /**
     * Single-surface variant: the surface goes under "Surface" and runs a different command from
     * the vector overload.
     */
    public void delete(final QuickPartSurface surface) {
        final NeoProperty args = new NeoProperty();
        args.put("Surface", surface);
        NeoJournableArgument[] argsArray = new NeoJournableArgument[1];
        argsArray[0] = new NeoJournalObjectArg(surface);
        methodToJournal("delete", argsArray);
        execute("DeleteQuickPartSurface", args);
    }
    
    /**
     * The server returns a key under "DefaultQuickPartSurface", which is resolved through the
     * object registry and cast to QuickPartSurface.
     */
    public QuickPartSurface getDefault(final Region r) {
        final NeoProperty args = new NeoProperty();
        args.put("QuickPartSurfaceRegion", r);

        final NeoProperty response = execute("GetDefaultQuickPartSurface", args);
        final ClientServerObjectKey newKey = response.getObjectKey("DefaultQuickPartSurface", getObjectRegistry());
        return (QuickPartSurface)newKey.getObject();
    }

    public Class<? extends ClientServerObject> getManagedType() {
        return QuickPartSurface.class;
    }
    
    /**
     * The part type is checked again for each surface. A surface hidden by the definition is left
     * out of the children but stays in getSurfaces.
     */
    @Override
    public Collection<Object> getChildren() {
        Vector<Object> children = new Vector<Object>();
        for (final QuickPartSurface qps : getSurfaces()){
            if (getPart() instanceof QuickPartWithDefinition){
                QuickPartWithDefinition qpwd = (QuickPartWithDefinition)getPart();
                if (qpwd.showQuickPartSurface(qps)){
                    children.add(qps);
                }
            }
            else{
                children.add(qps);
            }
        }
        return children;
    }
}
