// Stand-in for the host: a representation (a mesh) of the simulation's geometry.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class Representation extends NamedObject
{
  public Representation(ClientServerObjectKey key)
  {
    super(key);
  }
}
