/*
 * Iso part subclass that only forwards its key to IsoPart.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.vis.IsoPart;

public class QuickIsoPart extends IsoPart {
  public QuickIsoPart(ClientServerObjectKey key) {
    super(key);
  }
}
