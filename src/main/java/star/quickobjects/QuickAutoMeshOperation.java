package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.meshing.AutoMeshOperation;

/**
 * Base class for mesh operation objects which can be used by quick.
 */
public abstract class QuickAutoMeshOperation extends AutoMeshOperation {

    public QuickAutoMeshOperation(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Copying is always refused for Quick mesh operations.
     */
    public boolean canCopy() {
        return false;
    }
}
