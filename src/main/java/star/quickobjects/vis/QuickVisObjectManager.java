/*
 * Abstract client-server manager whose managed type is fixed to QuickVisObject; concrete
 * subclasses pass their object key through this constructor.
 */
package star.quickobjects.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public abstract class QuickVisObjectManager
  extends ClientServerObjectManager<QuickVisObject>
{
  public QuickVisObjectManager(final ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return QuickVisObject.class;
  }
}
