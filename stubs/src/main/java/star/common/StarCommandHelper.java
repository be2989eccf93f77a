// Stand-in for the host: helpers that put geometry objects into command arguments.
package star.common;

import java.util.Collection;

import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoProperty;

public class StarCommandHelper
{
  /** Puts the objects into args under "GeometryObjects". */
  public static void addGeometryObjectsTo(NeoProperty args, Collection<? extends GeometryObject> objects)
  {
    NeoCommandHelper.addClientServerObjectsTo(args, "GeometryObjects", objects);
  }
}
