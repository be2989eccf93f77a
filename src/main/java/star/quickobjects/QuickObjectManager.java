/*
 * Abstract filtered manager for quick objects that reports QuickObject as its managed type and
 * leaves everything else to subclasses.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

public abstract class QuickObjectManager extends ManagerWithFilterModel<QuickObject> {

    public QuickObjectManager(ClientServerObjectKey key) {
        super(key);
    }

    public Class<? extends ClientServerObject> getManagedType() {
        return QuickObject.class;
    }
}
