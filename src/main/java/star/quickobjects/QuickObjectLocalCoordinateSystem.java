/*
 * Composite quick feature type that adds only its key constructor; its bean hint labels it a
 * sketch plane for a local coordinate system.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Quick Object Local Coordinate System", hint = "Sketch plane for LCS")
public class QuickObjectLocalCoordinateSystem extends QuickCompositeFeature {
    public QuickObjectLocalCoordinateSystem(ClientServerObjectKey key) {
        super(key);
    }
}
