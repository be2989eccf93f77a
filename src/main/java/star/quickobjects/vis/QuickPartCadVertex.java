package star.quickobjects.vis;

import star.base.neo.ClientServerObjectKey;

/**
 * CAD vertex of a quick part; its behaviour comes entirely from QuickGeometryObjectCadVertex.
 */
public class QuickPartCadVertex extends QuickGeometryObjectCadVertex
{
  /**
   * the constructor for a QuickPartCadVertex
   * @param key
   */
  public QuickPartCadVertex(final ClientServerObjectKey key)
  {
    super(key);
  }		
}
