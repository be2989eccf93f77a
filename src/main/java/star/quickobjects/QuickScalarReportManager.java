/*
 * Manager whose children are ScalarReport objects.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.report.ScalarReport;

public class QuickScalarReportManager extends ClientServerObjectManager<ScalarReport> {

  public QuickScalarReportManager(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return ScalarReport.class;
  }
}
