/*
 * Abstract manager for quick geometry object definitions; it declares
 * QuickGeometryObjectDefinition as the type it manages.
 */
package star.quickobjects;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public abstract class QuickGeometryObjectDefinitionManager extends ClientServerObjectManager<QuickGeometryObjectDefinition>
{
  public QuickGeometryObjectDefinitionManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Class<? extends ClientServerObject> getManagedType()
  {
    // Reports the base definition class, so subclasses of it are accepted as managed objects.
    return QuickGeometryObjectDefinition.class;
  }
}
