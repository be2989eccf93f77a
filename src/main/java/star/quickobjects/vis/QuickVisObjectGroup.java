/*
 * Server-backed collection of quick vis objects with filter-model support; getManagedType declares
 * the members to the base class as QuickVisObject.
 */
package star.quickobjects.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

public class QuickVisObjectGroup extends ManagerWithFilterModel<QuickVisObject>
{
  public QuickVisObjectGroup(final ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return QuickVisObject.class;
  }
}
