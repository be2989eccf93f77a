/*
 * Extends the vis-object manager only to expose its parent as a QuickDrawableHandler.
 */
package star.quickobjects.vis;

import star.base.neo.ClientServerObjectKey;

public class QuickGeometryObjectCadEdgeManager extends QuickVisObjectManager
{
  public QuickGeometryObjectCadEdgeManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public QuickDrawableHandler getDrawableHandler()
  {
    // Throws ClassCastException if the parent is not a QuickDrawableHandler.
    return (QuickDrawableHandler) getParent();
  }
}
