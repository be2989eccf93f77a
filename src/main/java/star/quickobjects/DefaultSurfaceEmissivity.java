/*
 * QuickDefaultScalarProfileValue subtype that adds nothing beyond its key constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;

public class DefaultSurfaceEmissivity extends QuickDefaultScalarProfileValue
{
  public DefaultSurfaceEmissivity(ClientServerObjectKey key)
  {
    super(key);
  }
}
