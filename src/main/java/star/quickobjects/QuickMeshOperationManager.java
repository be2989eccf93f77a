/*
 * Manager for quick mesh operations whose parent, cast in getManager, is the QuickManager. It
 * declares its managed type as plain ClientServerObject rather than a narrower quick type.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Mesh Operations", hint = "Quick mesh operations manager")
public class QuickMeshOperationManager extends ClientServerObjectManager {
    public QuickMeshOperationManager(ClientServerObjectKey key) {
        super(key);
    }

    public QuickManager getManager() {
        return (QuickManager) getParent();
    }

    public Class<? extends ClientServerObject> getManagedType() {
        return ClientServerObject.class;
    }
}
