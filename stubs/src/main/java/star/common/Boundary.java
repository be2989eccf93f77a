// Stand-in for the host: a boundary of a region, made of part surfaces.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class Boundary extends ModelPart
{
  public Boundary(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Property BoundaryType. */
  public BoundaryType getBoundaryType()
  {
    return (BoundaryType) getProperty("BoundaryType");
  }

  public void setBoundaryType(BoundaryType type)
  {
    set("BoundaryType", type);
  }

  /** The child "PartSurfaces": the part surfaces that make the boundary. */
  public PartSurfaceGroup getPartSurfaceGroup()
  {
    return (PartSurfaceGroup) getClientServerObject("PartSurfaces");
  }

  /** The region whose boundary manager holds this boundary. */
  public Region getRegion()
  {
    ClientServerObject o = getParent();
    while (o != null && !(o instanceof Region))
    {
      o = o.getParent();
    }
    return (Region) o;
  }
}
