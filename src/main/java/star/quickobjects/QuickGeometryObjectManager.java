/*
 * Abstract manager base that only forwards its key to QuickObjectManager.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public abstract class QuickGeometryObjectManager extends QuickObjectManager {
  public QuickGeometryObjectManager(ClientServerObjectKey key)
  { super(key); }
}
