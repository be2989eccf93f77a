/*
 * Manager for the children of a composite quick part: it is never a root, and its parent is cast
 * to QuickPart.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class CompositeQuickPartManager extends QuickPartManager {

  public CompositeQuickPartManager(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public boolean isRoot() {
    return false;
  }
  
  @Override
  public QuickPart getParentQuickPart() {
    return (QuickPart) this.getParent();
  }
}
