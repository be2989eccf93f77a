/*
 * Groups named objects for reports in a manager with a filter model; it holds NamedObject
 * instances.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.ManagerWithFilterModel;

public class QuickReportItemGroup extends ManagerWithFilterModel<NamedObject> {

  public QuickReportItemGroup(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return NamedObject.class;
  }

}
