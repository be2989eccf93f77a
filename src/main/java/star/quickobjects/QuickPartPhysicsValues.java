/*
 * Abstract base for server-backed physics value objects. Subclasses supply the display string, and
 * the parent object is expected to be a QuickPartWithDefinition.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public abstract class QuickPartPhysicsValues extends ClientServerObject {
    public QuickPartPhysicsValues(ClientServerObjectKey key) {
        super(key);
    }
    
    public abstract String getValueString();

    /**
     * The cast throws ClassCastException if the parent is any other type.
     */
    public QuickPartWithDefinition getQuickPartWithDefinition() {
        return (QuickPartWithDefinition) getParent();
    }
}
