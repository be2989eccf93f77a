// Stand-in for the host: a report server object that gives one scalar value.
package star.base.report;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class ScalarReport extends NamedObject
{
  public ScalarReport(ClientServerObjectKey key)
  {
    super(key);
  }
}
