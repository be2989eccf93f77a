// Stand-in for the host: how a stream part integrates its streamlines.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** Kept as properties: Direction (the value of an IntegrationDirection). */
public class StreamIntegrator extends ClientServerObject
{
  public StreamIntegrator(ClientServerObjectKey key)
  {
    super(key);
  }

  public int getDirection()
  {
    return getInt("Direction");
  }
}
