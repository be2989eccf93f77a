// Stand-in for the host: the simulation's field functions, by name.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

/** The function being made by a FieldFunctionInfo is the child named by property PendingFunction. */
public class FieldFunctionManager extends ClientServerObjectManager<FieldFunction>
{
  public FieldFunctionManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean hasFunction(String name)
  {
    return has(name);
  }

  public FieldFunction getPendingFunction()
  {
    String name = getString("PendingFunction");
    return name == null ? null : getObject(name);
  }
}
