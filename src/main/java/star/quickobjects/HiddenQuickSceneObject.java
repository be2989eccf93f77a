/*
 * QuickSceneObject subtype that adds nothing beyond its key constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class HiddenQuickSceneObject extends QuickSceneObject
{
  public HiddenQuickSceneObject(ClientServerObjectKey key)
  {
    super(key);
  }
}
