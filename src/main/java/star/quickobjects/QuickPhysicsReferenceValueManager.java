/*
 * Manages reference values of any ClientServerObject type, and journals each child by its class
 * rather than by its name.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class QuickPhysicsReferenceValueManager extends ClientServerObjectManager<ClientServerObject> {

    public QuickPhysicsReferenceValueManager(ClientServerObjectKey key) {
        super(key);
    }
    
    @Override
    public String journalChild(ClientServerObject child) {
        // The journal path finds a child by its journal class name. For example, a child whose
        // journal class name is X journals as this manager's symbol followed by ".get(X.class)".
        return asJournalSymbol() + ".get(" + child.getJournalClassName() + ".class)";
    }

    public Class<? extends ClientServerObject> getManagedType() {
        return ClientServerObject.class;
    }
}
