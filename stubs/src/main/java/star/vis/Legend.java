// Stand-in for the host: the colour legend of a displayer.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

/** A child of its displayer. */
public class Legend extends ClientServerObject
{
  public Legend(ClientServerObjectKey key)
  {
    super(key);
  }

  public Displayer getDisplayer()
  {
    return (Displayer) getParent();
  }
}
