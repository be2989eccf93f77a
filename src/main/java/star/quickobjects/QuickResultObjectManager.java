/*
 * Manager with a filter model whose generic element type is ClientServerObject but whose reported
 * managed type is QuickResultObject.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

public class QuickResultObjectManager extends ManagerWithFilterModel<ClientServerObject> {

  public QuickResultObjectManager(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return QuickResultObject.class;
  }
}
