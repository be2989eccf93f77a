// Stand-in for the host: a region of the physics model (a volume domain) and its boundaries.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class Region extends ModelPart
{
  public Region(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Property RegionType. */
  public RegionType getRegionType()
  {
    return (RegionType) getProperty("RegionType");
  }

  public void setRegionType(RegionType type)
  {
    set("RegionType", type);
  }

  /** The child "Boundaries". */
  public BoundaryManager getBoundaryManager()
  {
    return (BoundaryManager) getClientServerObject("Boundaries");
  }
}
