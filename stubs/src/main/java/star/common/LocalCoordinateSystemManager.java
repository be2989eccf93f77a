// Stand-in for the host: the coordinate systems defined within a coordinate system.
package star.common;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class LocalCoordinateSystemManager extends ClientServerObjectManager<CoordinateSystem>
{
  public LocalCoordinateSystemManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** These systems and, after each, the systems within it, depth first. */
  public Collection<CoordinateSystem> getObjectsTree()
  {
    Collection<CoordinateSystem> tree = new ArrayList<CoordinateSystem>();
    for (CoordinateSystem cs : getObjects())
    {
      tree.add(cs);
      tree.addAll(cs.getLocalCoordinateSystemManager().getObjectsTree());
    }
    return tree;
  }
}
