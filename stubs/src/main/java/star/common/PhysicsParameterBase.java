// Stand-in for the host: a physical parameter of a model, given by its active method.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class PhysicsParameterBase extends ClientServerObject
{
  public PhysicsParameterBase(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The active method: property Method when set, else the first child. */
  public ClientServerObject getMethod()
  {
    Object m = getProperty("Method");
    if (m instanceof ClientServerObject)
    {
      return (ClientServerObject) m;
    }
    return isEmpty() ? null : (ClientServerObject) getChildren().iterator().next();
  }
}
