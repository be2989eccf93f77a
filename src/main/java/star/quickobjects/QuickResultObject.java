/*
 * Server-backed named object created from a client-server key.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class QuickResultObject extends NamedObject {
  
  public QuickResultObject(ClientServerObjectKey key) {
    super(key);
  }

}
