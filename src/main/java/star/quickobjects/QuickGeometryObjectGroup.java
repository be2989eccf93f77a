/*
 * Object group that filters its members down to the quick geometry objects among them.
 */
package star.quickobjects;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.common.GeometryObject;

public class QuickGeometryObjectGroup extends QuickObjectGroup {
  public QuickGeometryObjectGroup(ClientServerObjectKey key)
  { super(key); }

  /**
   * Each call builds a new Vector in member order, skipping non-QuickGeometryObject members; an
   * empty group yields an empty collection.
   */
  public Collection<QuickGeometryObject> getQuickGeometryObject() {
    Vector<QuickGeometryObject> quickGeometryObject = new Vector<QuickGeometryObject>();

    for (GeometryObject part : getObjects()) {
      if (part instanceof QuickGeometryObject) {
        QuickGeometryObject qgo = (QuickGeometryObject)part;
        quickGeometryObject.add(qgo);
      }
    }
    return quickGeometryObject;
  }
}
