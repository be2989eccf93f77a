// Stand-in for the host: a part that a mesh operation makes.
package star.meshing;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class MeshPart extends NamedObject
{
  public MeshPart(ClientServerObjectKey key)
  {
    super(key);
  }
}
