// Stand-in for the host: the simulation's representations (meshes) of its geometry.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class RepresentationManager extends ClientServerObjectManager<Representation>
{
  public RepresentationManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The first finite-volume representation, or null. */
  public FvRepresentation getDefaultFvRepresentation()
  {
    for (Representation r : getObjects())
    {
      if (r instanceof FvRepresentation)
      {
        return (FvRepresentation) r;
      }
    }
    return null;
  }
}
