/*
 * Client-side handle for a subtract feature. It exposes the feature's "Subtractions" object group
 * and gives that group its own journal path under this feature.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.GeometryObjectGroup;
import star.locale.annotation.StarBean;

/**
 * QuickPart Subtract
 */
@StarBean(display = "QuickPart Subtract",
          hint    = "Subtractions of QuickParts and Construction Geometry")
public class QuickPartSubtract extends QuickCompositeFeature {
    
    public QuickPartSubtract(ClientServerObjectKey key) {
        super(key);
    }
    
    public GeometryObjectGroup getSubtractions() {
        return (GeometryObjectGroup) getClientServerObject("Subtractions");
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        // Compares by identity: only the exact object returned by getSubtractions journals as
        // "getSubtractions()". Any other child uses the parent class's path, which replaces the
        // prefix built above.
        if (child == getSubtractions()) {
            j += "getSubtractions()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }
}
