package star.quickobjects.vis;

import star.base.neo.ClientServerObjectKey;

/**
 * A QuickGeometryObjectCadEdge belonging to a construction object.
 */
public class ConstructionObjectCadEdge extends QuickGeometryObjectCadEdge {

  /**
   * Only passes the key on to the superclass and adds no state.
   */
  public ConstructionObjectCadEdge(ClientServerObjectKey key) {
    super(key);
  }
}
