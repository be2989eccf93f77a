/*
 * Geometry object group that filters its objects down to the quick objects among them. These are
 * returned in group order in a new Vector; other geometry objects are skipped, and a group without
 * quick objects yields an empty collection.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.common.GeometryObject;
import star.common.GeometryObjectGroup;

public class QuickObjectGroup extends GeometryObjectGroup {

    public QuickObjectGroup(ClientServerObjectKey key) {
        super(key);
    }

    public Collection<QuickObject> getQuickObjects() {
        Vector<QuickObject> quickObjects = new Vector<QuickObject>();

        for (GeometryObject part : getObjects()) {
            if (part instanceof QuickObject) {
                QuickObject qo = (QuickObject) part;
                quickObjects.add(qo);
            }
        }

        return quickObjects;
    }
}
