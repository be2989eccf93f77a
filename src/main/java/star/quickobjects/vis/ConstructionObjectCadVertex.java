package star.quickobjects.vis;

import star.base.neo.ClientServerObjectKey;

  /**
  * A QuickGeometryObjectCadVertex belonging to a construction object.
  */

public class ConstructionObjectCadVertex extends QuickGeometryObjectCadVertex {

  /**
   * Only passes the key on to the superclass and adds no state.
   */
  public ConstructionObjectCadVertex(ClientServerObjectKey key) {
    super(key);
  }
  
}
