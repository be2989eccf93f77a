// Stand-in for the host: a step of an automated workflow, a named server object.
package star.automation;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class AutomationBlock extends NamedObject
{
  public AutomationBlock(ClientServerObjectKey key)
  {
    super(key);
  }
}
