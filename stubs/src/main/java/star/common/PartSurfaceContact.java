// Stand-in for the host: a contact between two part surfaces.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class PartSurfaceContact extends NamedObject
{
  public PartSurfaceContact(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Property PartSurface0. */
  public PartSurface getPartSurface0()
  {
    return (PartSurface) getProperty("PartSurface0");
  }

  /** Property PartSurface1. */
  public PartSurface getPartSurface1()
  {
    return (PartSurface) getProperty("PartSurface1");
  }
}
