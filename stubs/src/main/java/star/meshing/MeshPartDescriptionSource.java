// Stand-in for the host: a source of mesh part descriptions (a surface or volume mesh) in a simulation.
package star.meshing;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class MeshPartDescriptionSource extends NamedObject
{
  public MeshPartDescriptionSource(ClientServerObjectKey key)
  {
    super(key);
  }
}
