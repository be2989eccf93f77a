package star.quickobjects.vis;

import star.base.neo.ClientServerObjectKey;

/**
 * CAD edge of a quick part; its behaviour comes entirely from QuickGeometryObjectCadEdge.
 */
public class QuickPartCadEdge extends QuickGeometryObjectCadEdge
{
  /**
   * the constructor for a QuickPartCadEdge
   * @param key
   */
  public QuickPartCadEdge(final ClientServerObjectKey key)
  {
    super(key);
  }		
}
