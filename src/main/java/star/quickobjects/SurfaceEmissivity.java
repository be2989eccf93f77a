/*
 * Client-side scalar physical quantity for surface emissivity, adding only the key-based
 * constructor.
 */
package star.quickobjects;

import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;

/** A SurfaceEmissivity is a ScalarPhysicalQuantity. */
public class SurfaceEmissivity extends ScalarPhysicalQuantity
{
  public SurfaceEmissivity(ClientServerObjectKey key)
  {
    super(key);
  }
}
