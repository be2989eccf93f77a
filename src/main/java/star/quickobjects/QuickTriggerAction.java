/*
 * A named client-server object, built from a key, of the type QuickTriggerActionManager holds.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class QuickTriggerAction extends NamedObject {
  public QuickTriggerAction(ClientServerObjectKey key) {
    super(key);
  }
}
