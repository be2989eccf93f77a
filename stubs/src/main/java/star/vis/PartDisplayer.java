// Stand-in for the host: a displayer that shows the surfaces of parts.
package star.vis;

import star.base.neo.ClientServerObjectKey;

public class PartDisplayer extends Displayer
{
  public PartDisplayer(ClientServerObjectKey key)
  {
    super(key);
  }
}
