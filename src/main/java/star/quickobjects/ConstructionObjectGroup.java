/*
 * A group proxy that only passes its key upward.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class ConstructionObjectGroup
  extends QuickObjectGroup {

  public ConstructionObjectGroup(ClientServerObjectKey key) {
    super(key);
  }

}
