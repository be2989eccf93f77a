// Stand-in for the host: a geometry part made of child parts.
package star.common;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObjectKey;

public class CompositePart extends GeometryPart
{
  public CompositePart(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The leaf parts of the child parts, depth first. */
  @Override
  public Collection<GeometryPart> getLeafParts()
  {
    Collection<GeometryPart> leaves = new ArrayList<GeometryPart>();
    for (Object o : getChildren())
    {
      if (o instanceof GeometryPart)
      {
        leaves.addAll(((GeometryPart) o).getLeafParts());
      }
    }
    return leaves;
  }
}
