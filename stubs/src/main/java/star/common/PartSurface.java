// Stand-in for the host: a surface of a geometry part, which may be split into sub-surfaces.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class PartSurface extends GeometryObject
{
  public PartSurface(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The geometry part that the surface (or its parent surface) belongs to. */
  public GeometryPart getPart()
  {
    ClientServerObject o = getParent();
    while (o != null && !(o instanceof GeometryPart))
    {
      o = o.getParent();
    }
    return (GeometryPart) o;
  }

  /** Property Boundary: the boundary the surface is in, or null. */
  public Boundary hasBoundary()
  {
    return (Boundary) getProperty("Boundary");
  }

  public Boundary getBoundary()
  {
    return hasBoundary();
  }

  /** The child "SubSurfaces", or null when the surface is not split. */
  public PartSurfaceManager hasSubSurfaces()
  {
    return (PartSurfaceManager) getClientServerObject("SubSurfaces");
  }
}
