// Stand-in for the host: a geometry part: its surfaces, its region.
package star.common;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObjectKey;

public class GeometryPart extends Part
{
  public GeometryPart(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Property Region: the region the part is assigned to, or null. */
  public Region hasRegion()
  {
    return (Region) getProperty("Region");
  }

  /** The parts with no parts below them: this part itself. */
  public Collection<GeometryPart> getLeafParts()
  {
    Collection<GeometryPart> leaves = new ArrayList<GeometryPart>();
    leaves.add(this);
    return leaves;
  }
}
