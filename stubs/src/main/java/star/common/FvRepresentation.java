// Stand-in for the host: the finite-volume representation (the volume mesh that is solved on).
package star.common;

import star.base.neo.ClientServerObjectKey;

public class FvRepresentation extends Representation
{
  public FvRepresentation(ClientServerObjectKey key)
  {
    super(key);
  }
}
