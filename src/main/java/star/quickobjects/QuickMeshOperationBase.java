/*
 * Abstract base for quick mesh operations that exposes the server-held "IsDirty" boolean as
 * isDirty().
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public abstract class QuickMeshOperationBase extends ClientServerObject {
    public static final String IS_DIRTY = "IsDirty";

    public QuickMeshOperationBase(ClientServerObjectKey key) {
        super(key);
    }

    public boolean isDirty() {
        return getBoolean(IS_DIRTY);
    }
}
