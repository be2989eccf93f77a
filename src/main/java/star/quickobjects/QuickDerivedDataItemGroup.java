/*
 * Filterable manager that holds derived data items and reports that type as the one it manages.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

public class QuickDerivedDataItemGroup extends ManagerWithFilterModel<QuickDerivedDataItem> {

  public QuickDerivedDataItemGroup(ClientServerObjectKey key) {
    super(key);
  }

  public Class<? extends ClientServerObject> getManagedType() {
    return QuickDerivedDataItem.class;
  }
}
